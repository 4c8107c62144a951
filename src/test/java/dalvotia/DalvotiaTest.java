/*
 * Runs Dalvotia over loopback three times: start it on a daemon thread, wait for its server
 * socket, exercise it, then require its run thread to end within five seconds. The first case acts
 * as the sender and reads the stream back on TCP port 8888.
 */
package dalvotia;

import java.net.*;
import java.nio.ByteBuffer;

public class DalvotiaTest
{
    static Dalvotia start(String _args[])
	throws Exception
    {
	Dalvotia d = new Dalvotia();
	d.init(_args);
	Thread t = new Thread(d);
	t.setDaemon(true);
	t.start();
	while(d.ss == null)
	    Thread.sleep(10);
	return d;
    }

    static void end(Dalvotia _d)
	throws Exception
    {
	_d.currentThread.join(5000);
	assert !_d.currentThread.isAlive();
    }

    static void send(DatagramSocket _s, int _i, String _data, String _layer)
	throws Exception
    {
	// The header is the chunk index, then the chunk count, fixed at 3, then the payload; index 2
	// with "ghi" gives an 11-byte datagram.
	byte b[] = ByteBuffer.allocate(8 + _data.length()).putInt(_i).putInt(3).put(_data.getBytes()).array();
	_s.send(new DatagramPacket(b, b.length, new InetSocketAddress(_layer, 5000)));
    }

    public static void main(String args[])
	throws Exception
    {
	DatagramSocket sender = new DatagramSocket(new InetSocketAddress("127.0.0.1", 5001));
	sender.setSoTimeout(5000);
	Dalvotia d = start(new String[] {"-x", "-d", "127.0.0.1/5000", "-n", "2"});
	Socket s = new Socket("127.0.0.1", 8888);
	s.setSoTimeout(5000);
	// Blocks until the receiver's first request datagram arrives, so the layer sockets are open
	// before any chunk is sent.
	sender.receive(new DatagramPacket(new byte[1], 1));
	send(sender, 2, "ghi", "127.0.0.2");
	send(sender, 0, "abc", "127.0.0.1");
	// Index 2 already holds "ghi", so "xyz" is dropped as a duplicate; the output follows index
	// order, not arrival order.
	send(sender, 2, "xyz", "127.0.0.1");
	send(sender, 1, "def", "127.0.0.2");
	assert new String(s.getInputStream().readAllBytes()).equals("abcdefghi");
	end(d);

	d = start(new String[] {"-d", "127.0.0.1/5002", "-n", "1"});
	d.stop();
	end(d);

	d = start(new String[] {"-d", "127.0.0.1/5002", "-n", "1"});
	new Socket("127.0.0.1", 8888);
	while(d.rec == null)
	    Thread.sleep(10);
	d.stop();
	end(d);
	System.out.println("3 passed, 0 failed");
    }
}
