/*
 * Relays one data session to a single TCP client. init reads options, then run waits on port 8888
 * for one connection and builds a ucl.RMDP.Receiver that writes to that client's output stream. It
 * also builds an RLC Receiver that listens on the -d address and port with n_channels channels,
 * and the two receivers are attached to each other. util links back to the RLC receiver for its
 * period and for abort. stop can end the session from another thread.
 */
package dalvotia;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import proxylet.Proxylet;

import ucl.RLC.Receiver;
import ucl.RMDP.RMDPRecClient;

public class Dalvotia
    implements Proxylet
{

    InetAddress		base_addr;
    InetAddress		m_addr;
    int			m_port;
    int			base_port;
    int n_channels = 6;
    int			listen_port = 8888;
    Receiver		rec;
    ucl.RMDP.Receiver	rmdp;
    Thread		currentThread;
    ServerSocket	ss;

    public void control(String s)
	throws Exception
    {
	
    }
    
    InetAddress getAddress(String s)
    {
	try
	    {
		// The host is the text before the first slash, so "host/5000" gives host; with no slash
		// the substring call throws and null is returned.
		return InetAddress.getByName(s.substring(0, s.indexOf("/")));
	    }
	catch(Exception _e)
	    {
		_e.printStackTrace(System.err);
		return null;
	    }
    }

    int getPort(String s)
    {
	// The port is the text after the first slash, so "host/5000" gives 5000.
	return Integer.parseInt(s.substring(s.indexOf("/") + 1));
    }
    
    public void init(String args[])
	throws Exception
    {
	for(int i = 0; i < args.length; i++)
	    {
		if(args[i].equals("-d"))
		    {
			// -d takes one argument, so args[i] here is the same string getAddress just read.
			base_addr = getAddress(args[++i]);
			base_port = getPort(args[i]);
		    }
		else if(args[i].equals("-n"))
		    {
			n_channels = Integer.parseInt(args[++i]);
		    }
		else if(args[i].equals("-h"))
		    {
			// -h takes two arguments, a host and then a port.
			m_addr = InetAddress.getByName(args[++i]);
			m_port = Integer.parseInt(args[++i]);
		    }
	    }
    }

    public void run()
    {
	currentThread = Thread.currentThread();
	try
	    {
		ss = new ServerSocket(listen_port);
		Socket s = ss.accept();
		// Only one client is served, because the server socket is closed after the first accept.
		ss.close();
		try
		    {
			rmdp = new ucl.RMDP.Receiver(s.getOutputStream());
			// RMDP uses the port one above the data port, so 5000 gives 5001.
			rmdp.setAddr(base_addr, base_port + 1);
			rmdp.setTTL((byte)15);
			try
			    {
				rec = new Receiver(base_addr, base_port, n_channels);
				rec.attach(rmdp);
				util u = new util(rec);
				rmdp.attach(u);
				rec.start(true);
			    }
			catch(Exception _e)
			    {
				System.out.println(_e.getMessage());
				_e.printStackTrace();
			    }
		    }
		catch(Exception _e)
		    {
			System.out.println(_e.getMessage());
			_e.printStackTrace();
		    }
		// This still runs after a setup failure, because the inner blocks catch their own
		// exceptions.
		s.close();

	    }
	catch(Exception _e)
	    {
		System.out.println(_e.getMessage());
		_e.printStackTrace();
	    }
    }

    public void stop()
	throws Exception
    {
	// Closing the server socket makes a pending accept in run throw, and the interrupt and abort
	// stop a running session.
	ss.close();
	currentThread.interrupt();
	if(rec != null)
	    rec.abort();
    }


    class util
	implements RMDPRecClient
    {
	private Receiver	rlc;

	util(Receiver _rlc)
	{
	    rlc = _rlc;
	}

	public long getPeriod()
	{
	    // The period is the t0 value from the RLC receiver's info.
	    return rlc.info().t0;
	}
	
	public void rmdpEnd(boolean _cmd)
	{
	    try
		{
		    System.out.println("Terminated with " + _cmd);
		    rlc.abort();
		}
	    catch(Exception _e)
		{
		    System.out.println(_e.getMessage());;
		    _e.printStackTrace(); 
		}
	}
    }
}
