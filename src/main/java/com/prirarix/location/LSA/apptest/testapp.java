package com.prirarix.location.LSA.apptest;

import com.prirarix.location.LSA.app.SocketApp;
import com.prirarix.location.LSA.tools.DataChanger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class testapp {

    /**
     * Calls handShake with the id and 6 and prints the boolean result.
     */
    public static void test(SocketApp app, String cmd) {
        System.out.println("cmd = " + cmd);
        boolean result = app.handShake(cmd, 6);

        System.out.println("result = " + result);
    }

    public static void test1(SocketApp app, String cmd) {
        System.out.println("cmd = " + cmd);
        // Calls gatherReq with the id, 6 and two float constants, and prints the count it returns.
        int result = app.gatherReq(cmd, 6, 0.035F, 0.071F);
        System.out.println("count= " + result);
    }

    public static void test2(SocketApp app, String cmd) {
        System.out.println("cmd = " + cmd);
        app.finishReq(cmd);
    }

    /**
     * Passes the string form of a one-element JSON array to queryLocResultReq and prints the
     * returned fields; a missing key makes get throw JSONException, which prints a failure line.
     */
    public static void test3(SocketApp app, String cmd) {
        System.out.println("cmd = " + cmd);

        JSONArray result = null;
        try {
            result = new JSONArray(
                    "[{\"bssi1\": 33,\"bssi2\": 33}]");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        JSONObject ret = app.queryLocResultReq(true, cmd, 0, 0.0,
                0.0, 0.0, 0, result.toString());
        if (ret != null) {
            try {
                System.out.println("sresult mapid = " + ret.get("mapid"));
                System.out.println("buildingid = " + ret.get("buildingid"));
                System.out.println("x = " + ret.get("x"));
                System.out.println("y = " + ret.get("y"));
                System.out.println("z = " + ret.get("z"));
                System.out.println("width = " + ret.get("width"));
                System.out.println("height = " + ret.get("height"));
                System.out.println("inertialx = " + ret.get("inertialx"));
                System.out.println("inertialy = " + ret.get("inertialy"));
                System.out.println("sresult bulidingname = "
                        + ret.get("buildingname"));
                System.out.println("floorname = " + ret.get("floorname"));
                System.out.println("url = " + ret.get("url"));
                System.out.println("poiname = " + ret.get("poiname"));
            } catch (JSONException e) {
                System.out.println("[jsonresp] get fail!");
                e.printStackTrace();
            }
        } else {
            // Printed when the query returns null.
            System.out.println("查询结果为null");
        }

    }

    /**
     * An id containing a dot after its first character is taken as dotted MAC form and converted
     * by DataChanger before the lookup; other ids are passed as given.
     */
    public static void test4(SocketApp app, String cmd) {
        System.out.println("cmd = " + cmd);
        String ret = null;
        // dotted MAC form (e.g. 000b.c002.9e43) is converted to a hex string
        if (cmd.indexOf('.') > 0)
            cmd = DataChanger.strMac3TohexString(cmd);
        ret = app.getUserRTLoc(cmd);

        if (ret != null) {
            System.out.println("ret:" + ret);
        }

    }

    /**
     * Runs test4 over each fixed dotted MAC in turn, printing a timestamp before and after so the
     * total time of the sequential lookups can be read off.
     */
    public static void test5(SocketApp app) {

        String commd[] = {"60a4.4cdb.0e3d", "00a4.dec0.5492", "001b.8bed.17ee",
                "7cc3.a1b4.0470", "38bc.1a96.3b1f", "001b.8bed.125f",
                "c83a.35cb.d52c", "0026.5a08.6624", "d85d.4c7f.0f3f",
                "86ff.ffff.ff25", "0026.5a08.662b", "86ff.ffff.ff24",
                "c83a.35c6.fc42", "d85d.4c7e.b2c0", "9444.5259.6613",
                "001b.8bed.181a", "12ff.ffff.ff25", "14cf.920b.c153",
                "e84e.0625.a6e4", "d85d.4c7f.1044", "0015.0062.613c",
                "d85d.4c7e.d86b", "4c0f.6e04.c82b", "c0cb.3838.f1c0",
                "b065.bd60.0f03", "d85d.4c7f.0f4b", "c83a.35c3.48eb",
                "d85d.4c7e.d872", "c83a.35ce.8304", "986c.f51f.20dc",
                "d85d.4c7e.b2c5", "12ff.ffff.ff24", "c83a.35cb.4b97",
                "9cd3.6d9d.e79e", "78a1.0652.9e74", "60a4.4cda.f4fa",
                "0021.5d5e.0abc", "000b.c002.9e43", "b0d5.9d16.77af",
                "c8aa.21ae.b58b", "0025.9c0b.54b3", "7844.7698.826a",
                "d85d.4c7f.1290", "d85d.4c7f.0ff4", "9444.5260.1b75"};

        System.out.println("-->" + DataChanger.refFormatNowDateShort(System.currentTimeMillis()));
        for (String temp : commd) {
            testapp.test4(app, temp);
        }
        System.out.println("<--" + DataChanger.refFormatNowDateShort(System.currentTimeMillis()));

    }

    public static void test7(SocketApp app, String cmd) {
        String ret = null;
        // Normalizes the id by lowercasing, trimming and removing dots and colons; e.g.
        // "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff".
        cmd = cmd.toLowerCase().trim().replaceAll("\\.|:", "");
        System.out.println("test7 get locate result for samplemall cmd = " + cmd);
        ret = app.getUserRTLoc(cmd);

        if (ret != null) {
            System.out.println("result:" + ret);
        } else {
            System.out.println("查询结果为null");
        }


    }

    public static void main(String[] args) {

        Properties prop = new Properties();

        SocketApp shandle = null;

        try {
            String ipofserver = "0.0.0.0";
            int portofserver = 1419;

            // Both server address and port must be given; with any other argument count the
            // defaults stay.
            if (args.length == 2) {
                ipofserver = args[0];
                portofserver = Integer.parseInt(args[1]);
            }
            prop.put("Protocol", "tcp");
            prop.put("Encode", "false");
            // If parsing the port or init throws, the exception is printed and shandle stays null,
            // which every later test receives.
            shandle = SocketApp.init(prop, (short) 0, ipofserver, (short) portofserver);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The instance is needed because test6 is an instance method and tMutil is an inner class
        // that requires an enclosing testapp.
        testapp testapp = new testapp();
        // The body ends with System.exit, so this loop runs only once.
        while (true) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    System.in));
            String line = null;
            System.out.println("Enter 'quit' to quit.");

            do {
                try {
                    line = reader.readLine();
                    // readLine returns null at end of input, which ends the session like quit.
                    if (line == null || line.equals("quit")) {
                        break;
                    } else if (line.equals("test5")) {
                        testapp.test5(shandle);
                    } else if (line.equals("test6")) {
                        testapp.test6(shandle);
                    } else if (line.equals("test")) {
                        testapp.test(shandle, "a086c6565650");
                    } else if (line.equals("test1")) {
                        testapp.test1(shandle, "a086c6565650");
                    } else if (line.equals("test2")) {
                        testapp.test2(shandle, "a086c6565650");
                    } else if (line.equals("test3")) {
                        testapp.test3(shandle, "a086c6565650");
                    } else if (line.equals("test4")) {
                        testapp.test4(shandle, "a086c6565650");
                    } else if (line.startsWith("test7")) {
                        String[] items = line.split(" ");
                        if (items.length == 2) {
                            System.out.println("user mac: " + items[1]);
                            testapp.test7(shandle, items[1]);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } while (!(line == null || line.equals("quit")));
            if (shandle != null) {
                // Marks the app stopped before System.exit, which also ends any tMutil threads
                // still running.
                shandle.setStopped(true);
            }
            System.exit(0);
        }

    }

    /**
     * Starts 20 threads that share one SocketApp, putting concurrent load on its query path.
     */
    private void test6(SocketApp app) {
        for (int i = 0; i < 20; i++) {
            tMutil t = new tMutil(i, app);
            t.start();
        }
    }

    class tMutil extends Thread {
        int idx;
        SocketApp client;

        public tMutil(int idx, SocketApp client) {
            this.idx = idx;
            this.client = client;
        }

        public void run() {
            // Loops forever, sleeping one second between lookups; the thread ends only when the
            // JVM exits.
            while (true) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                System.out.println("idx: " + idx + "-->" + DataChanger.refFormatNowDateShort(System.currentTimeMillis()));
                testapp.test4(client, "44334C8341AE");
            }
        }
    }
}
