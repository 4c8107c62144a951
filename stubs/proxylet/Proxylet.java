// Stand-in for the execution environment's proxylet interface.
package proxylet;

public interface Proxylet
    extends Runnable
{
    void init(String args[])
	throws Exception;

    void stop()
	throws Exception;

    void control(String s)
	throws Exception;
}
