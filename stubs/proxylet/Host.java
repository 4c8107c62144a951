// Stand-in for the execution environment: runs a proxylet, stops it at its first input.
package proxylet;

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
	System.in.read();
	p.stop();
    }
}
