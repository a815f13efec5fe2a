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
        tf0 scope = (tf0) item;
        int i = ((Number) index).intValue();
        n20 n = (n20) composer;
        int changedFlags = ((Number) changed).intValue();
        int $changed = changedFlags;
        // Bits 2 and 4 of changed describe the item; when neither is set, 4 is used if n.f(scope)
        // is true, otherwise 2.
        if ((6 & changedFlags) == 0) {
            $changed = (n.f(scope) ? 4 : 2) | changedFlags;
        }

        // Bits 16 and 32 do the same for the index, from n.d(i).
        if ((48 & changedFlags) == 0) {
            $changed |= n.d(i) ? 32 : 16;
        }

        // Masking with 147 keeps bits 128, 16, 2 and 1; the row is skipped only when they equal
        // exactly 146 and n.N returns false.
        if (n.N($changed & 1, ($changed & 147) != 146)) {
            String name;
            // Throws if i is outside the list.
            ToolCall item2 = (ToolCall) items.get(i);
            n.V(-1263998772);
            // Only the first row is preceded by a 24 spacer, the actions header and an 8 spacer,
            // so the header appears once above the list.
            if (i == 0) {
                n.V(-1264001315);
                Components.verticalSpacer(24.0F, n, 6);
                Components.sectionHeader(lc0.t(R.string.actions, n), null, n, 0);
                Components.verticalSpacer(8.0F, n, 6);
            } else {
                n.V(-1268765333);
            }

            // Both branches call n.V with their own key before this n.p(false), so each path has
            // the same shape.
            n.p(false);
            gn0 it = bm0.E(qc1.a, 0.0F, 8.0F, 1);
            fd verticalAlignment = n2.q;
            h61 rowMeasurePolicy = g61.a(Components.arrangementTop, verticalAlignment, n, 48);
            int i2 = Long.hashCode(n.T);
            ww0 compositionLocals = n.l();
            gn0 materialized = bm0.w(n, it);
            n.Y();
            // n.S chooses between n.k and n.i0 before the row's locals are set.
            if (n.S) {
                n.k();
            } else {
                n.i0();
            }

            lc0.s(n2.C, n, rowMeasurePolicy);
            lc0.s(n2.B, n, compositionLocals);
            lc0.s(n2.D, n, (Integer) i2);
            lc0.q(n);
            lc0.s(n2.A, n, materialized);

            // The index is shown 1-based: row 0 displays "1".
            rl1.b(StringsKt.padStart(String.valueOf(i + 1), 2, ' '), null, theme.titleColor, a90.p(13), null, 0L, null, 0L, 0, false, 0, 0, null, n, 24576, 0, 262122);
            q90.h(n, qc1.g(12.0F));
            // An unrecognised tool name falls back to the generic app action label instead of
            // failing.
            switch (item2.name) {
                case "business_overview" -> name = lc0.t(R.string.tool_business_overview, n);
                case "team_status" -> name = lc0.t(R.string.tool_team_status, n);
                case "find_contacts" -> name = lc0.t(R.string.tool_find_contacts, n);
                case "latest_emails" -> name = lc0.t(R.string.tool_latest_emails, n);
                case "search_emails" -> name = lc0.t(R.string.tool_search_emails, n);
                case "send_email" -> name = lc0.t(R.string.tool_send_email, n);
                case "recent_calls" -> name = lc0.t(R.string.tool_recent_calls, n);
                case "find_calls" -> name = lc0.t(R.string.tool_find_calls, n);
                case "end_call" -> name = lc0.t(R.string.tool_end_call, n);
                case "order_call" -> name = lc0.t(R.string.tool_order_call, n);
                case "pending_approvals" -> name = lc0.t(R.string.tool_pending_approvals, n);
                case "decide_approval" -> name = lc0.t(R.string.tool_decide_approval, n);
                case "draft_document" -> name = lc0.t(R.string.tool_draft_document, n);
                case "revise_document" -> name = lc0.t(R.string.tool_revise_document, n);
                case "search_knowledge" -> name = lc0.t(R.string.tool_search_knowledge, n);
                case "list_skills" -> name = lc0.t(R.string.tool_list_skills, n);
                case "give_skills" -> name = lc0.t(R.string.tool_give_skills, n);
                case "list_positions" -> name = lc0.t(R.string.tool_list_positions, n);
                case "hand_to_team" -> name = lc0.t(R.string.tool_hand_to_team, n);
                case "list_tools" -> name = lc0.t(R.string.tool_list_tools, n);
                case "give_tools" -> name = lc0.t(R.string.tool_give_tools, n);
                case "create_agent" -> name = lc0.t(R.string.tool_create_agent, n);
                case "verify_owner_pin" -> name = lc0.t(R.string.tool_verify_owner_pin, n);
                case "think_it_through" -> name = lc0.t(R.string.tool_think_it_through, n);
                default -> name = lc0.t(R.string.tool_app_action, n);
            }
            long actionColor = theme.actionColor;
            rl1.b(name, new pf0(1.0F, true), actionColor, a90.p(14), null, 0L, null, 0L, 0, false, 0, 0, null, n, 24576, 0, 262120);
            ToolStatus status = item2.status;
            int statusRes;
            // The labels follow ToolStatus declaration order: 0 done, 1 simulated, 2 not done;
            // reordering the enum changes which label each status gets.
            switch (status.ordinal()) {
                case 0 -> statusRes = R.string.action_done;
                case 1 -> statusRes = R.string.action_simulated;
                case 2 -> statusRes = R.string.action_not_done;
                default -> {
                    // Any other ordinal throws NoWhenBranchMatchedException.
                    throw new NoWhenBranchMatchedException();
                }
            }

            // Only DONE passes true as the last argument.
            Components.statusBadge(0, 4, n, null, lc0.t(statusRes, n), status == ToolStatus.DONE);
            n.p(true);
            n.p(false);
        } else {
            // When n.N returns false the whole body is skipped and n.Q runs instead.
            n.Q();
        }
        return Unit.INSTANCE;
    }
}
