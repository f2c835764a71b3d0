package com.quamerio.base;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import com.quamerio.stub.server.StandInServer;

/** A test class against the stand-in server on data.info's port: started before its tests, stopped after them. */
public abstract class WithStandInServer {

	protected static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(StandInServer.DEFAULT_PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}
}
