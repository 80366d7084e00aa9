/*
 * Runs o() on whichever thread executes FutureTask S and delivers its result to onPostExecute on
 * the main thread. R applies priority T before calling o(), and S.done() posts the result to
 * handler x, which then marks Q as b.ab. Nothing here starts S, so callers must run or submit it
 * themselves.
 */
package com.sina.weibo.sdk.b;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 后台任务类
 *
 * @param <Params>   输入参数类型
 * @param <Progress> 进度项类型
 * @param <Result>   结果类型
 */
public abstract class c<Params, Progress, Result> {
	/**
	 * Starts at b.Z and is set to b.ab only in handler x after onPostExecute; volatile so the
	 * change is visible across threads.
	 */
	volatile int Q = b.Z;

	int T = android.os.Process.THREAD_PRIORITY_DEFAULT;

	Params[] U;

	protected abstract Result o();

	protected void onPostExecute(Result result) {
	}

	private abstract class PriorityFutureTask extends FutureTask<Result> implements Comparable<Object> {
		int priority;

		public PriorityFutureTask(WorkerCallable worker) {
			super(worker);

			this.priority = worker.priority;
		}
	}

	public static final class b {

		public static final int Z = 1;
		public static final int aa = 2;
		public static final int ab = 3;

		public static int[] p() {
			// Returns a copy so callers cannot alter the shared VALUES array.
			return VALUES.clone();
		}

		protected b() {
		}

		private static final int[] VALUES = {Z, aa, ab};
	}

	/**
	 * Bound to the main looper, so onPostExecute runs on the UI thread even when the task object
	 * is built on another thread.
	 */
	Handler x = new Handler(Looper.getMainLooper()) {
		@SuppressWarnings("unchecked")
		@Override
		public final void handleMessage(Message msg) {
			final TaskResult result = (TaskResult) msg.obj;
			switch (msg.what) {
				case 1:
					// data holds exactly the one result wrapped in done().
					result.task.onPostExecute(result.data[0]);
					result.task.Q = b.ab;
					msg.obj = null;
					break;
			}
		}
	};

	private static final class TaskResult<Data> {
		final c task;
		final Data[] data;

		TaskResult(c task, Data... data) {
			this.task = task;
			this.data = data;
		}
	}

	final WorkerCallable<Params, Result> R = new WorkerCallable<Params, Result>() {
		@Override
		public final Result call() {
			// Applies to the worker thread running o(), not to the thread that created the task.
			android.os.Process.setThreadPriority(T);
			return o();
		}
	};

	public final FutureTask<Result> S = new FutureTask<Result>(R) {
		@Override
		protected final void done() {
			try {
				// If o() threw, the task was cancelled or the wait was interrupted, no message is
				// sent, so onPostExecute never runs and Q stays at b.Z.
				final Result result = get();
				// 非UI线程结束，发送消息到UI线程执行onPostExecute及完成状态处理
				Message message = x.obtainMessage(1, new TaskResult<Result>(c.this, result));
				x.sendMessage(message);
			} catch (InterruptedException e) {
				Log.w("Task", e);
			} catch (IllegalArgumentException e) {
				Log.w("Task", e);
			} catch (ExecutionException e) {
				Log.w("Task", e);
			} catch (CancellationException e) {
			}
		}
	};

	private abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
		WorkerCallable() {
		}

		Params[] params;
		int priority = 10;
	}

}
