package example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import standin.backend.BackendServer;

/**
 * Starts the backend stand-in, points the SDK at it and runs the game under Robolectric;
 * commands come from standard input (see {@link LauncherSession}).
 */
public class Launcher {
	public static void main(String[] args) throws Exception {
		BackendServer server = BackendServer.start(0);
		System.setProperty("pay.api.url", server.rootUrl());
		System.getProperties().put("launcher.backend", server); // for the session's "backend" command
		Result result = new JUnitCore().run(LauncherSession.class);
		for (Failure failure : result.getFailures()) {
			System.out.println("error: " + failure.getTrace());
		}
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
