// Not a framework class: a helper of the framework replacement iras.j3d.IrasJCanvas3D, in Java 3D's
// package so that it can reach Java 3D's master control.
package javax.media.j3d;

/**
 * Java 3D 1.5.2 can lose the wake-up of a renderer request (each new Canvas3D makes one) that comes
 * while a frame is being rendered: the caller then waits for ever. While the given work runs, the
 * wake-up is repeated every half second until the work is done.
 */
public final class RequestWakeUp
{
	private RequestWakeUp() {}

	public static void during(Runnable work)
	{
		final boolean[] done = { false };
		Thread waker = new Thread("J3D request wake-up")
		{
			public void run()
			{
				while (true)
				{
					synchronized (done)
					{
						try { if (!done[0]) done.wait(500); } catch (InterruptedException e) { return; }
						if (done[0])
							return;
					}
					if (VirtualUniverse.mc != null)
						VirtualUniverse.mc.setWorkForRequestRenderer();
				}
			}
		};
		waker.setDaemon(true);
		waker.start();
		try
		{
			work.run();
		}
		finally
		{
			synchronized (done) { done[0] = true; done.notify(); }
		}
	}
}
