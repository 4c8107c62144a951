package dalvotia;

import java.net.*;
import java.nio.ByteBuffer;

public class DalvotiaTest
{
    static Socket start(Dalvotia _d, int _port, String _args[])
	throws Exception
    {
	_d.listen_port = _port;
	_d.init(_args);
	Thread t = new Thread(_d);
	t.setDaemon(true);
	t.start();
	Socket s = null;
	while(s == null)
	    try
		{
		    s = new Socket("127.0.0.1", _port);
		}
	    catch(ConnectException _e)
		{
		    Thread.sleep(10);
		}
	s.setSoTimeout(5000);
	while(_d.rec == null)
	    Thread.sleep(10);
	return s;
    }

    static void send(DatagramSocket _s, int _i, String _data, String _layer)
	throws Exception
    {
	byte b[] = ByteBuffer.allocate(8 + _data.length()).putInt(_i).putInt(3).put(_data.getBytes()).array();
	_s.send(new DatagramPacket(b, b.length, new InetSocketAddress(_layer, 5000)));
    }

    public static void main(String args[])
	throws Exception
    {
	DatagramSocket sender = new DatagramSocket(new InetSocketAddress("127.0.0.1", 5001));
	sender.setSoTimeout(5000);
	Dalvotia d = new Dalvotia();
	Socket s = start(d, 8888, new String[] {"-x", "-d", "127.0.0.1/5000", "-n", "2"});
	sender.receive(new DatagramPacket(new byte[1], 1));
	send(sender, 2, "ghi", "127.0.0.2");
	send(sender, 0, "abc", "127.0.0.1");
	send(sender, 2, "xyz", "127.0.0.1");
	send(sender, 1, "def", "127.0.0.2");
	assert new String(s.getInputStream().readAllBytes()).equals("abcdefghi");
	d.currentThread.join(5000);
	assert !d.currentThread.isAlive();

	d = new Dalvotia();
	start(d, 8889, new String[] {"-d", "127.0.0.1/5002", "-n", "1"});
	d.stop();
	d.currentThread.join(5000);
	assert !d.currentThread.isAlive();
	System.out.println("2 passed, 0 failed");
    }
}
