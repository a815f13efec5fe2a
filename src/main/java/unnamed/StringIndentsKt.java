/*
 * Two line-trimming helpers for multi-line strings. Both split the input into lines, drop the
 * first and last line when they are blank, transform the remaining lines, and join them with "\n".
 * trimIndentLines removes the smallest leading-whitespace count found among the non-blank lines.
 * trimMarginPrefix removes leading whitespace followed by "|" from each line that starts that way.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public abstract class StringIndentsKt {
  
  /**
   * Removes the smallest indent shared by the non-blank lines and drops
   * a blank first or last line.
   */
  public static String trimIndentLines(String s) {
    List<String> source = StringsKt.lines(s);
    List<String> nonBlank = new ArrayList<>();

    for (String line : source) {
      if (!StringsKt.isBlank(line)) {
        nonBlank.add(line);
      }
    }

    // Counts leading whitespace per non-blank line. For example, "    a" gives 4 and "  b" gives
    // 2.
    List<Integer> indents = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nonBlank, 10));

    for (String line : nonBlank) {
      int length = line.length();
      int lineIndent = 0;
      while (true) {
        if (lineIndent >= length) {
          lineIndent = -1;
          break;
        }
        if (!CharsKt.isWhitespace(line.charAt(lineIndent))) {
          break;
        }
        lineIndent++;
      }
      // A line with no non-whitespace character counts its whole length as indent.
      if (lineIndent == -1) {
        lineIndent = line.length();
      }
      indents.add(lineIndent);
    }

    Integer minIndent = null;
    for (Integer value : indents) {
      // Keeps the smallest count. For example, [4, 2] gives 2.
      if (minIndent == null || minIndent.compareTo(value) > 0) {
        minIndent = value;
      }
    }

    // With no non-blank lines the indent is 0, so drop removes nothing.
    int indent = minIndent != null ? minIndent : 0;
    int textSize = s.length();
    int lastIndex = source.size() - 1;
    List<String> result = new ArrayList<>();
    int index = 0;

    for (String line : source) {
      int next = index + 1;
      // index is negative only after int overflow, which throws.
      if (index < 0) {
        CollectionsKt.throwIndexOverflow();
        throw null;
      }

      String trimmed;
      // Only a blank first or last line is removed; blank middle lines are kept, cut by drop. For
      // example, "\n    a\n  b\n" splits into ["", "    a", "  b", ""], and the result is "
      // a\nb".
      if (index != 0 && index != lastIndex || !StringsKt.isBlank(line)) {
        trimmed = StringsKt.drop(line, indent);
      } else {
        trimmed = null;
      }

      if (trimmed != null) {
        result.add(trimmed);
      }

      index = next;
    }

    // The input length is only a capacity hint for the builder.
    StringBuilder it = new StringBuilder(textSize);
    CollectionsKt.joinTo(result, it, "\n", "", "", -1, "...", null);
    return it.toString();
  }
  
  /**
   * Strips leading whitespace followed by the "|" margin prefix from each line
   * and drops a blank first or last line.
   */
  public static String trimMarginPrefix(String s) {
    if (StringsKt.isBlank("|")) {
      Intrinsics.throwIllegalArgument("marginPrefix must be non-blank string.");
      return null;
    } else {
      List<String> lines = StringsKt.lines(s);
      int textSize = s.length();
      int lastIndex = lines.size() - 1;
      List<String> result = new ArrayList<>();
      int index = 0;

      for (String line : lines) {
        int next = index + 1;
        if (index < 0) {
          CollectionsKt.throwIndexOverflow();
          throw null;
        }

        String kept;
        if (index != 0 && index != lastIndex || !StringsKt.isBlank(line)) {
          int length = line.length();
          // Finds the first non-whitespace character. A line that is all whitespace gets -1 and is
          // kept unchanged.
          int start = 0;
          while (true) {
            if (start >= length) {
              start = -1;
              break;
            }
            if (!CharsKt.isWhitespace(line.charAt(start))) {
              break;
            }
            start++;
          }

          String stripped;
          // For example, "   |foo" has start 3 and "|" at 3, so substring(4) gives "foo". A line
          // like "  foo" has no prefix and is kept whole, leading spaces included.
          if (start == -1 || !StringsKt.startsWith(line, "|", start, false)) {
            stripped = null;
          } else {
            stripped = line.substring("|".length() + start);
          }
          kept = stripped != null ? stripped : line;
        } else {
          // A blank first or last line is dropped from the output.
          kept = null;
        }

        if (kept != null) {
          result.add(kept);
        }

        index = next;
      }

      StringBuilder it = new StringBuilder(textSize);
      CollectionsKt.joinTo(result, it, "\n", "", "", -1, "...", null);
      return it.toString();
    }
  }
}
