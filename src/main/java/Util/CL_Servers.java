package Util;

import java.util.Random;

/**
* The download servers of DactyloMagic
*/
public class CL_Servers {
	private static final String[] SERVERS = { "download1.vendor.example", "download2.vendor.example" };

	/**
	* <b>getRandomServer</b> one of the download servers, picked at random
	*/
	public static String getRandomServer() {
		// A new Random on each call; both servers have equal chance.
		return SERVERS[new Random().nextInt(SERVERS.length)];
	}
}
