/*
 * Supplies the terminal ID as an IPv4 address of this host, taken from a scan of the network
 * interfaces. Like GetTerminalId, it also offers an IP lookup by host name and a MAC lookup. The
 * MAC lookup runs a platform command chosen in a static block from os.name and reads a regex group
 * from the first matching output line. getTerminalId uses only the interface scan.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.interfaces.iTerminalId;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * 这个类的主要作用是做和IP相关的处理
 */
class IPAddressImpl implements iTerminalId {

    private static Logger log = Logger.getLogger(IPAddressImpl.class);
    private static String ipconfigCmd = null;
    private static String ipRegEx = null;
    private static String macIdRegEx = null;
    private static short ipIndex = -1;
    private static short macIdIndex = -1;

    //按操作系统设置命令和匹配用的正则表达式
    static {
        String osName = "os.name";
        String os = System.getProperties().getProperty(osName).toLowerCase();
        // Same command and pattern table as GetTerminalId, except that nothing is logged for other
        // platforms; there the fields stay null and -1.
        if (os.startsWith("win")) {
            ipconfigCmd = "ipconfig /all";
            ipRegEx = "(\\s*)IP Address(.*):(\\s*)([\\d.]+)";
            ipIndex = 4;
            macIdRegEx = "(\\s*)Physical Address(.*):(\\s*)([\\w-]+)";
            macIdIndex = 4;
        } else if (os.startsWith("linux")) {
            ipconfigCmd = "ifconfig";
            ipRegEx = "(.*)inet addr:([\\d.]+)(.*)";
            ipIndex = 2;
            macIdRegEx = "(.*)HWaddr(\\s*)([\\w:]+)(.*)";
            macIdIndex = 3;
        }
    }

    /**
     * 获取本机的IP地址
     */
    public static String getIPAddress(String terminalIdCmd) {
        // The argument is unused; null is returned when the local host cannot be resolved.
        InetAddress inetAddress = null;
        String ipAddress = null;
        try {
            inetAddress = InetAddress.getLocalHost();
            ipAddress = inetAddress.getHostAddress();
        } catch (UnknownHostException e) {
            log.error(("Error while getting IP address" + e));
        }
        return ipAddress;
    }

    /**
     * 获取最后找到的非回环、非链路本地的IPv4地址
     */
    public static String getIPAddress() {
        String hostIP = null;
        NetworkInterface iface = null;
        try {
            //获取所有的网络接口
            Enumeration ifaces = NetworkInterface.getNetworkInterfaces();

            // Every interface and address is visited, and each qualifying address overwrites
            // hostIP. With two qualifying addresses, the one enumerated last is returned; null
            // means none qualified or the enumeration failed.
            while (ifaces.hasMoreElements()) {

                iface = (NetworkInterface) ifaces.nextElement();
                InetAddress ia = null;

                Enumeration ips = iface.getInetAddresses();
                while (ips.hasMoreElements()) {
                    ia = (InetAddress) ips.nextElement();
                    // An address counts only if it is not loopback, not link-local and IPv4, so
                    // IPv6 addresses are never returned.
                    if (!ia.isLoopbackAddress()) {
                        if (!ia.isLinkLocalAddress())
                            if (ia instanceof Inet4Address)
                                hostIP = ia.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            log.error(e);
        }
        return hostIP;
    }

    /**
     * 获取mac地址
     */
    public static String getMacAddress(String terminalIdCmd) {
        // Unlike GetTerminalId, the argument is ignored and the platform default command always
        // runs.
        return runCommandAndExtractId(ipconfigCmd, macIdRegEx, macIdIndex);
    }

    /**
     * 这个方法运行命令，并从第一行匹配的输出中取出指定分组
     */
    private static String runCommandAndExtractId(String command, String regEx, short index) {

        Process p = null;
        BufferedReader buff = null;
        try {

            Runtime rt = Runtime.getRuntime();
            // On unsupported platforms the command is null and exec throws, which the catch turns
            // into a null result.
            p = rt.exec(command);
            buff = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = null;
            Pattern pattern = null;
            Matcher matcher = null;
            // search for a matching line
            while ((line = buff.readLine()) != null) {
                // trim empty spaces from line
                String newLine = line.trim();
                pattern = Pattern.compile(regEx);
                matcher = pattern.matcher(newLine);
                if (matcher.matches()) {
                    // Only the first matching line is used.
                    return matcher.group(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { if (buff != null) buff.close(); } catch (Exception e) { }
            // Runs on every exit, including the early return of a match, so the reader is closed
            // and the process destroyed.
            if (p != null) p.destroy();
        }
        return null;
    }

    @Override
    public String getTerminalId() {
        // Delegates to the no-argument interface scan, so the ID is the IPv4 address chosen there,
        // or null.
        return IPAddressImpl.getIPAddress();
    }

}
