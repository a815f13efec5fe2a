package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class ArrayUtils {
	public static boolean containsInt(int[] array, int element) {
		for (int index = 0, length = array.length; index < length; index++) {
			if (element == array[index]) {
				return true;
			}
		}
		return false;
	}

	public static void copyByteRange(byte[] source, byte[] destination, int destinationOffset, int startIndex, int endIndex) {
		System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
	}

	public static void copyIntRange(int[] source, int[] destination, int destinationOffset, int startIndex, int endIndex) {
		System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
	}

	public static void copyLongRange(long[] source, long[] destination, int destinationOffset, int startIndex, int endIndex) {
		System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
	}

	public static void copyObjectRange(Object[] source, Object[] destination, int destinationOffset, int startIndex, int endIndex) {
		System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
	}

	// Bits of mask select default arguments: 2 for the destination offset, 8 for the end index
	public static void copyIntRangeDefaults(int[] source, int[] destination, int destinationOffset, int endIndex, int mask) {
		if ((mask & 2) != 0) {
			destinationOffset = 0;
		}

		if ((mask & 8) != 0) {
			endIndex = source.length;
		}

		copyIntRange(source, destination, destinationOffset, 0, endIndex);
	}

	// Bit 4 of mask selects the default start index
	public static void copyObjectRangeDefaults(Object[] source, Object[] destination, int startIndex, int endIndex, int mask) {
		if ((mask & 4) != 0) {
			startIndex = 0;
		}

		copyObjectRange(source, destination, 0, startIndex, endIndex);
	}

	public static Object[] copyOfRangeObjects(Object[] array, int from, int to) {
		ArraysKt.copyOfRangeToIndexCheck(to, array.length);

		return Arrays.copyOfRange(array, from, to);
	}

	public static void fillNulls(Object[] array, int from, int to) {
		Arrays.fill(array, from, to, null);
	}

	public static void fillLongs(long[] array, long value) {
		Arrays.fill(array, 0, array.length, value);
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

	public static int lastIndex(long[] array) {
		return array.length - 1;
	}

	public static int indexOfObject(Object[] array, Object element) {
		if (element == null) {
			for (int i = 0, length = array.length; i < length; i++) {
				if (array[i] == null) {
					return i;
				}
			}
		}
		else {
			for (int i = 0, length = array.length; i < length; i++) {
				if (element.equals(array[i])) {
					return i;
				}
			}
		}

		return -1;
	}

	public static char single(char[] array) {
		if (array.length != 0) {
			if (array.length == 1) {
				return array[0];
			} else {
				Intrinsics.throwIllegalArgument("Array has more than one element.");
				return '\u0000';
			}
		} else {
			Failures.fail("Array is empty.");
			return '\u0000';
		}
	}

	public static List toListOf(Object[] array) {
		int length = array.length;
		if (length != 0) {
			return length != 1 ? new ArrayList<>(Arrays.asList(array)) : CollectionsKt.listOf(array[0]);
		} else {
			return CollectionsKt.emptyList();
		}
	}
}
