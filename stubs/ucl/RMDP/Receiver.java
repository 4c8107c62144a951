// Stand-in for UCL's RMDP receiver, with no FEC.
package ucl.RMDP;

import java.io.OutputStream;
import java.net.*;
import java.nio.ByteBuffer;

public class Receiver
{
    OutputStream	out;
    MulticastSocket	socket = new MulticastSocket();
    InetAddress		addr;
    int			port;
    RMDPRecClient	client;
    byte		packets[][];
    int			got;
    long		asked;

    public Receiver(OutputStream _out)
	throws Exception
    {
	out = _out;
    }

    public void setAddr(InetAddress _addr, int _port)
    {
	addr = _addr;
	port = _port;
    }

    public void setTTL(byte _ttl)
	throws Exception
    {
	socket.setTimeToLive(_ttl);
    }

    public void attach(RMDPRecClient _client)
    {
	client = _client;
    }

    public void request()
	throws Exception
    {
	long now = System.currentTimeMillis();
	if(now - asked >= client.getPeriod())
	    {
		asked = now;
		socket.send(new DatagramPacket(new byte[0], 0, addr, port));
	    }
    }

    public void receive(DatagramPacket _p)
	throws Exception
    {
	ByteBuffer b = ByteBuffer.wrap(_p.getData(), 0, _p.getLength());
	int i = b.getInt();
	int n = b.getInt();
	if(packets == null)
	    packets = new byte[n][];
	if(packets[i] != null)
	    return;
	packets[i] = new byte[b.remaining()];
	b.get(packets[i]);
	if(++got < n)
	    return;
	for(byte d[] : packets)
	    out.write(d);
	out.close();
	socket.close();
	client.rmdpEnd(true);
    }
}
