// Stand-in for UCL's RLC receiver: a socket a layer, with no congestion control.
package ucl.RLC;

import java.net.*;

public class Receiver
{
    public long		t0 = 250;
    MulticastSocket	layers[];
    ucl.RMDP.Receiver	rmdp;
    volatile boolean	aborted;

    public Receiver(InetAddress _addr, int _port, int _n)
	throws Exception
    {
	layers = new MulticastSocket[_n];
	for(int i = 0; i < _n; i++)
	    {
		byte a[] = _addr.getAddress();
		a[a.length - 1] += i;
		InetAddress g = InetAddress.getByAddress(a);
		layers[i] = new MulticastSocket(new InetSocketAddress(g, _port));
		layers[i].setSoTimeout(10);
		if(g.isMulticastAddress())
		    layers[i].joinGroup(g);
	    }
    }

    public Receiver info()
    {
	return this;
    }

    public void attach(ucl.RMDP.Receiver _rmdp)
    {
	rmdp = _rmdp;
    }

    public void start(boolean _wait)
	throws Exception
    {
	DatagramPacket p = new DatagramPacket(new byte[65536], 65536);
	while(!aborted)
	    {
		rmdp.request();
		for(MulticastSocket s : layers)
		    {
			try
			    {
				s.receive(p);
				rmdp.receive(p);
			    }
			catch(SocketTimeoutException _e)
			    {
			    }
		    }
	    }
	for(MulticastSocket s : layers)
	    s.close();
    }

    public void abort()
    {
	aborted = true;
    }
}
