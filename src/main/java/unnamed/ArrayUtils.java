package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class ArrayUtils {
	public static boolean containsInt(int[] is, int i) {
		for (int index = 0, length = is.length; index < length; index++) {
			if (i == is[index]) {
				return true;
			}
		}
		return false;
	}

	public static void copyByteRange(byte[] bytes, byte[] bytes1, int i, int i1, int i2) {
		System.arraycopy(bytes, i1, bytes1, i, i2 - i1);
	}

	public static void copyIntRange(int[] is, int[] is1, int i, int i1, int i2) {
		System.arraycopy(is, i1, is1, i, i2 - i1);
	}

	public static void copyLongRange(long[] longs, long[] longs1, int i, int i1, int i2) {
		System.arraycopy(longs, i1, longs1, i, i2 - i1);
	}

	public static void copyObjectRange(Object[] array, Object[] dest, int offset, int src_from, int src_to) {
		System.arraycopy(array, src_from, dest, offset, src_to - src_from);
	}

	// Bits of i2 select default arguments: 2 for the destination offset, 8 for the end index
	public static void copyIntRangeDefaults(int[] is, int[] is1, int i, int i1, int i2) {
		if ((i2 & 2) != 0) {
			i = 0;
		}

		if ((i2 & 8) != 0) {
			i1 = is.length;
		}

		copyIntRange(is, is1, i, 0, i1);
	}

	// Bit 4 of i2 selects the default start index
	public static void copyObjectRangeDefaults(Object[] os, Object[] os1, int i, int i1, int i2) {
		if ((i2 & 4) != 0) {
			i = 0;
		}

		copyObjectRange(os, os1, 0, i, i1);
	}

	public static Object[] copyOfRangeObjects(Object[] array, int from, int to) {
		ArraysKt.copyOfRangeToIndexCheck(to, array.length);

		Object[] result = Arrays.copyOfRange(array, from, to);
		return result;
	}

	public static void fillNulls(Object[] array, int from, int to) {
		Arrays.fill(array, from, to, null);
	}

	public static void fillLongs(long[] ls, long l) {
		Arrays.fill(ls, 0, ls.length, l);
	}

	public static void clearArray(Object[] objects) {
		fillNulls(objects, 0, objects.length);
	}

	public static ArrayList filterNotNull(Object[] array) {
		ArrayList list = new ArrayList();

		for (Object item : array) {
			if (item != null) {
				list.add(item);
			}
		}
		return list;
	}

	public static int lastIndex(long[] a) {
		return a.length - 1;
	}

	public static int indexOfObject(Object[] array, Object o) {
		if (o == null) {
			for (int i = 0, length = array.length; i < length; i++) {
				if (array[i] == null) {
					return i;
				}
			}
		}
		else {
			for (int i = 0, length = array.length; i < length; i++) {
				if (o.equals(array[i])) {
					return i;
				}
			}
		}

		return -1;
	}

	public static char single(char[] a) {
		if (a.length != 0) {
			if (a.length == 1) {
				return a[0];
			} else {
				Intrinsics.throwIllegalArgument("Array has more than one element.");
				return '\u0000';
			}
		} else {
			Failures.fail("Array is empty.");
			return '\u0000';
		}
	}

	public static List toListOf(Object[] a) {
		int length = a.length;
		if (length != 0) {
			return length != 1 ? new ArrayList<>(Arrays.asList(a)) : CollectionsKt.listOf(a[0]);
		} else {
			return CollectionsKt.emptyList();
		}
	}
}
