// Stand-in for the execution environment: runs a proxylet, stops it at the first line of input.
package proxylet;

import java.io.*;

public class Host
{
    public static void main(String args[])
	throws Exception
    {
	Proxylet p = (Proxylet)Class.forName(args[0]).getDeclaredConstructor().newInstance();
	p.init(java.util.Arrays.copyOfRange(args, 1, args.length));
	Thread t = new Thread(p);
	t.setDaemon(true);
	t.start();
	new BufferedReader(new InputStreamReader(System.in)).readLine();
	p.stop();
    }
}
