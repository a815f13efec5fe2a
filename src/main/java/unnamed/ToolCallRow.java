/*
 * Builds the composable body of one lazy-list item. For index i it reads items[i] as a ToolCall
 * and emits a row holding a two-character position number, the tool's localized name filling the
 * remaining width, and a status badge. Only the first row is preceded by spacing and a section
 * header. Before doing any work it merges the caller's changed flags with the composer's own
 * change checks for the scope and the index, and it skips the whole body when those show nothing
 * relevant changed. Group starts and ends are balanced on every path.
 */
package unnamed;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.text.StringsKt;

import net.alvavan.app.R;

/** A single tool-call row: the index, a friendly name, and a done/simulated/not-done badge. */
public final class ToolCallRow implements Function4 {
    public final List items;
    public final Theme theme;

    public ToolCallRow(List items, Theme theme) {
        this.items = items;
        this.theme = theme;
    }

    @Override
    public final Object invoke(Object item, Object index, Object composer, Object changed) {
        LazyItemScope scope = (LazyItemScope) item;
        int i = ((Number) index).intValue();
        Composer n = (Composer) composer;
        int changedFlags = ((Number) changed).intValue();
        int $changed = changedFlags;
        // Bits 2 and 4 of changed describe the item; when neither is set, 4 is used if n.changed(scope)
        // is true, otherwise 2.
        if ((6 & changedFlags) == 0) {
            $changed = (n.changed(scope) ? 4 : 2) | changedFlags;
        }

        // Bits 16 and 32 do the same for the index, from n.changed(i).
        if ((48 & changedFlags) == 0) {
            $changed |= n.changed(i) ? 32 : 16;
        }

        // Masking with 147 keeps bits 128, 16, 2 and 1; the row is skipped only when they equal
        // exactly 146 and n.shouldExecute returns false.
        if (n.shouldExecute($changed & 1, ($changed & 147) != 146)) {
            String name;
            // The index selects the ToolCall directly, so it must lie within items.
            ToolCall call = (ToolCall) items.get(i);
            // This outer group is closed by the final n.end(false) of this branch, after the row
            // node has ended.
            n.startReplaceGroup(-1263998772);
            if (i == 0) {
                n.startReplaceGroup(-1264001315);
                // Only the first row gets the 24 spacer, the actions header and the 8 spacer above
                // it.
                Components.verticalSpacer(24.0F, n, 6);
                Components.sectionHeader(StringResources_androidKt.stringResource(R.string.actions, n), null, n, 0);
                Components.verticalSpacer(8.0F, n, 6);
            } else {
                n.startReplaceGroup(-1268765333);
            }

            // Both branches call n.startReplaceGroup with their own key before this n.end(false), so each path has
            // the same shape.
            n.end(false);
            Modifier rowModifier = PaddingKt.padding(SizeKt.FillWholeMaxWidth, 0.0F, 8.0F, 1);
            AxisAlignment verticalAlignment = ComposeConstants.CenterVertically;
            RowMeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(Components.arrangementStart, verticalAlignment, n, 48);
            int keyHash = Long.hashCode(n.compoundKeyHash);
            CompositionLocalMap compositionLocals = n.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(n, rowModifier);
            // Opens the row node that n.end(true) closes after the badge; the texts, the spacer
            // and the badge emitted in between become its children.
            n.startReusableNode();
            // n.inserting chooses between n.createNode and n.useNode before the row's locals are set.
            if (n.inserting) {
                n.createNode();
            } else {
                n.useNode();
            }

            Updater.set(ComposeConstants.SetMeasurePolicy, n, rowMeasurePolicy);
            Updater.set(ComposeConstants.SetResolvedCompositionLocals, n, compositionLocals);
            Updater.set(ComposeConstants.SetCompositeKeyHash, n, keyHash);
            Updater.update(n);
            Updater.set(ComposeConstants.SetModifier, n, materialized);

            // The position is one-based and left-padded to two characters: index 0 shows " 1",
            // index 9 shows "10", and index 99 shows "100" with no padding.
            TextKt.Text(StringsKt.padStart(String.valueOf(i + 1), 2, ' '), null, theme.titleColor, TextUnitKt.getSp(13), null, 0L, null, 0L, 0, false, 0, 0, null, n, 24576, 0, 262122);
            SpacerKt.Spacer(n, SizeKt.width(12.0F));
            // Any name not listed falls back to the generic app-action string. A null name would
            // throw NullPointerException, as a Java String switch does.
            switch (call.name) {
                case "business_overview" -> name = StringResources_androidKt.stringResource(R.string.tool_business_overview, n);
                case "team_status" -> name = StringResources_androidKt.stringResource(R.string.tool_team_status, n);
                case "find_contacts" -> name = StringResources_androidKt.stringResource(R.string.tool_find_contacts, n);
                case "latest_emails" -> name = StringResources_androidKt.stringResource(R.string.tool_latest_emails, n);
                case "search_emails" -> name = StringResources_androidKt.stringResource(R.string.tool_search_emails, n);
                case "send_email" -> name = StringResources_androidKt.stringResource(R.string.tool_send_email, n);
                case "recent_calls" -> name = StringResources_androidKt.stringResource(R.string.tool_recent_calls, n);
                case "find_calls" -> name = StringResources_androidKt.stringResource(R.string.tool_find_calls, n);
                case "end_call" -> name = StringResources_androidKt.stringResource(R.string.tool_end_call, n);
                case "order_call" -> name = StringResources_androidKt.stringResource(R.string.tool_order_call, n);
                case "pending_approvals" -> name = StringResources_androidKt.stringResource(R.string.tool_pending_approvals, n);
                case "decide_approval" -> name = StringResources_androidKt.stringResource(R.string.tool_decide_approval, n);
                case "draft_document" -> name = StringResources_androidKt.stringResource(R.string.tool_draft_document, n);
                case "revise_document" -> name = StringResources_androidKt.stringResource(R.string.tool_revise_document, n);
                case "search_knowledge" -> name = StringResources_androidKt.stringResource(R.string.tool_search_knowledge, n);
                case "list_skills" -> name = StringResources_androidKt.stringResource(R.string.tool_list_skills, n);
                case "give_skills" -> name = StringResources_androidKt.stringResource(R.string.tool_give_skills, n);
                case "list_positions" -> name = StringResources_androidKt.stringResource(R.string.tool_list_positions, n);
                case "hand_to_team" -> name = StringResources_androidKt.stringResource(R.string.tool_hand_to_team, n);
                case "list_tools" -> name = StringResources_androidKt.stringResource(R.string.tool_list_tools, n);
                case "give_tools" -> name = StringResources_androidKt.stringResource(R.string.tool_give_tools, n);
                case "create_agent" -> name = StringResources_androidKt.stringResource(R.string.tool_create_agent, n);
                case "verify_owner_pin" -> name = StringResources_androidKt.stringResource(R.string.tool_verify_owner_pin, n);
                case "think_it_through" -> name = StringResources_androidKt.stringResource(R.string.tool_think_it_through, n);
                default -> name = StringResources_androidKt.stringResource(R.string.tool_app_action, n);
            }
            long actionColor = theme.actionColor;
            // A weight of 1 with fill true gives the name all the width left after the number, the
            // spacer and the badge.
            TextKt.Text(name, new LayoutWeightElement(1.0F, true), actionColor, TextUnitKt.getSp(14), null, 0L, null, 0L, 0, false, 0, 0, null, n, 24576, 0, 262120);
            ToolStatus status = call.status;
            int statusRes;
            switch (status.ordinal()) {
                case 0 -> statusRes = R.string.action_done;
                case 1 -> statusRes = R.string.action_simulated;
                case 2 -> statusRes = R.string.action_not_done;
                default -> {
                    // Any other ordinal throws NoWhenBranchMatchedException.
                    throw new NoWhenBranchMatchedException();
                }
            }

            // The final argument is true only for ToolStatus.DONE, so the other statuses both pass
            // false.
            Components.statusBadge(0, 4, n, null, StringResources_androidKt.stringResource(statusRes, n), status == ToolStatus.DONE);
            // n.end(true) closes the row node and n.end(false) closes the outer replace group,
            // matching the two opens above.
            n.end(true);
            n.end(false);
        } else {
            // When n.shouldExecute returns false the whole body is skipped and n.skipToGroupEnd runs instead.
            n.skipToGroupEnd();
        }
        // Unit is returned on both the executed path and the skipped path.
        return Unit.INSTANCE;
    }
}
