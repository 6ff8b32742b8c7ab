package com.prirarix.indoormap.algorithm;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** FileClient sends ./apMacList.xml to FileServer; each runs in a JVM in its own working folder. */
public class FileServerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The server side: takes one connection on a free port, and receives it once told on stdin. */
	public static void main(String[] args) throws Exception {
		try (ServerSocket serverSocket = new ServerSocket(0)) {
			System.out.println(serverSocket.getLocalPort());
			Socket sk = serverSocket.accept();
			new BufferedReader(new InputStreamReader(System.in)).readLine();
			new FileServer(sk).run();
		}
	}

	private static ProcessBuilder java(File dir, String... mainAndArgs) {
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"))));
		cmd.addAll(Arrays.asList(mainAndArgs));
		return new ProcessBuilder(cmd).directory(dir).redirectError(ProcessBuilder.Redirect.DISCARD);
	}

	@Test
	public void fileArrivesUnderItsNameWithAllItsContent() throws Exception {
		File serverDir = tmp.newFolder(), clientDir = tmp.newFolder();
		new File(serverDir, "finger_data/finger_processing").mkdirs();
		String content = "<apMacList><ap>0a0000001100</ap><ap>0a0000002200</ap></apMacList>\n";
		Files.write(new File(clientDir, "apMacList.xml").toPath(), content.getBytes(StandardCharsets.UTF_8));
		Process server = java(serverDir, FileServerTest.class.getName()).start();
		String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();

		// the client has sent the name and the whole file before the server reads any of it
		assertEquals(0, java(clientDir, FileClient.class.getName(), "127.0.0.1", port)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor());
		try (OutputStream in = server.getOutputStream()) {
			in.write('\n');
		}
		assertEquals(0, server.waitFor());
		File received = new File(serverDir, "finger_data/finger_processing/apMacList.xml");
		assertEquals(content, new String(Files.readAllBytes(received.toPath()), StandardCharsets.UTF_8));
	}
}
