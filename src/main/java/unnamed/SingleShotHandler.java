/*
 * Coroutine job handler that passes a completion or cancellation cause to a callback at most once.
 * The static initializer finds the offset of an int flag, and Unsafe compare-and-swaps that flag
 * from 0 to 1.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.JobNode;

public final class SingleShotHandler extends JobNode {
	public static final long invokedOffset;
	private volatile int _invoked$volatile;
	public final Function1 completion;

	public SingleShotHandler(Function1 completion) {
		this.completion = completion;
	}

	/**
	 * Returning true asks the job to call this handler when cancelling starts, not only at
	 * completion.
	 */
	@Override
	public final boolean getOnCancelling() {
		return true;
	}

	// The compare-and-swap guard makes the completion run at most once
	@Override
	public final void invoke(Throwable e) {
		if (UnsafeAccess.UNSAFE.compareAndSwapInt(this, invokedOffset, 0, 1)) {
			completion.invoke(e);
		}
	}

	static {
		try {
			invokedOffset = UnsafeAccess.UNSAFE.objectFieldOffset(SingleShotHandler.class.getDeclaredField("_invoked$volatile"));
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
