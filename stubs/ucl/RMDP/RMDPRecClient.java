// Stand-in for UCL's RMDP receiver client interface.
package ucl.RMDP;

public interface RMDPRecClient
{
    long getPeriod();

    void rmdpEnd(boolean _cmd);
}
