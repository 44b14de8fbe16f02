/*
 * Gathers values that can identify the POS terminal: the local IP address, a MAC address read from
 * the output of a network command, or a custom ID read from the first line of a file. A static
 * block picks the command, regular expression and capture group once, at class load, from the
 * os.name property. getMacAddress feeds these into runCommandAndExtractId, which runs the command
 * and returns a group from the first fully matching output line.
 */
package com.tordelix.clientapi.svpos;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * 这个类主要使用的是获取pos终端的相关信息
 */
class GetTerminalId {

    private static Logger log = Logger.getLogger(GetTerminalId.class);
    private static String ipconfigCmd = null;
    private static String ipRegEx = null;
    private static String macIdRegEx = null;
    /**
     * Capture-group numbers used with the regexes above; -1 remains when the platform is neither
     * Windows nor Linux.
     */
    private static short ipIndex = -1;
    private static short macIdIndex = -1;

    //按操作系统设置命令和匹配用的正则表达式
    static {
        String osName = "os.name";
        String os = System.getProperties().getProperty(osName).toLowerCase();
        // On Windows, lines from "ipconfig /all" labelled Physical Address are parsed, and group 4
        // is the dash-separated value after the colon. On Linux, ifconfig output is parsed, and
        // group 3 is the colon-separated token after HWaddr.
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
        } else {
            // On other platforms the command and regexes stay null, so runCommandAndExtractId ends
            // in its catch and getMacAddress returns null, whether or not a command is passed.
            log.error("Unsupported platform");
        }
    }

    /**
     * 获取ip地址
     */
    public static String getIPAddress(String terminalIdCmd) {
        // The argument is not used; the address comes from resolving the local host, and null is
        // returned if that fails.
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
     * 获取mac地址
     */
    public static String getMacAddress(String terminalIdCmd) {
        // A caller-supplied command replaces the default, but its output is still matched with the
        // platform's MAC regex and group.
        if (GCPOSUtils.isNullOrEmpty(terminalIdCmd)) {
            return runCommandAndExtractId(ipconfigCmd, macIdRegEx, macIdIndex);
        } else {
            return runCommandAndExtractId(terminalIdCmd, macIdRegEx, macIdIndex);
        }
    }

    /**
     * 这个方法主要的作用是从文件的第一行读取自定义终端id
     */
    public static String getCustomId(String customMacIdFile) {
        String customMacId = null;
        BufferedReader reader = null;

        try {
            File file = new File(customMacIdFile);
            // Returns null when the file does not exist, when it is empty (readLine gives null),
            // or when reading fails; only the first line is ever used.
            if (file.exists()) {
                reader = new BufferedReader(new FileReader(file));
                customMacId = reader.readLine();
            }
        } catch (Exception e) {
            log.error("Error while getting terminal id");
            log.error("Exception ", e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                log.error("Error while closing file" + customMacIdFile);
                log.error("Exception ", e);
            }
        }
        return customMacId;
    }

    /**
     * 这个方法运行命令，并从第一行匹配的输出中取出指定分组
     */
    private static String runCommandAndExtractId(String command, String regEx, short index) {

        Process p = null;
        BufferedReader buff = null;
        try {

            Runtime rt = Runtime.getRuntime();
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
                // matches() requires the whole trimmed line to fit the pattern, not just part of
                // it.
                if (matcher.matches()) {
                    return matcher.group(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { if (buff != null) buff.close(); } catch (Exception e) { }
            // Runs on every exit, including the early return of a match, so the reader is closed
            // and the process destroyed before the value is handed back.
            if (p != null) p.destroy();
        }
        return null;
    }

}
