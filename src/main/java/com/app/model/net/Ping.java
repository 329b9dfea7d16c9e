/*
 * Runs the system ping command on a CPU-pool thread and passes each output line to the callback
 * with its line index. Afterwards it sends a summary of packet loss and min/avg/max round trip
 * with status -1. Errors are also sent with status -1. isRunning makes ping() return early during
 * a run, and stop() clears it to end the reading loop; a stopped run sends no summary.
 */
package com.app.model.net;

import android.text.TextUtils;

import com.app.thread.ThreadPoolManager;
import com.app.util.MLog;
import com.app.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Ping测试
 */

public class Ping {

    private String host = "";
    private int pingTimes = 30;
    private RequestDataCallback<String> callback;
    private boolean isRunning = false;

    public void ping(String host, RequestDataCallback<String> callback){
        ping(host, 30, callback);
    }

    public void ping(String host, int times,RequestDataCallback<String> callback){
        if(isRunning)return ;
        // Util.getHost reduces the input to a host. An empty result is reported at once and no
        // thread is started.
        this.host = Util.getHost(host);

        this.callback = callback;
        this.pingTimes = times;
        if(TextUtils.isEmpty(this.host)){
            MLog.e("ping", "empty host");
            if(callback != null){
                callback.dataCallback(-1,"empty host");
            }
            return;
        }

        ThreadPoolManager.getInstance().getCpuExecutor().execute(new Runnable() {
            @Override
            public void run() {
                pingAsync();
            }
        });

    }

    public void stop(){
        isRunning = false;
    }

    private void pingAsync(){
        BufferedReader buf = null;
        Process p;
        try {
            // For example, "ping -c 30 example.com".
            String cmd = "ping -c " + pingTimes + " " + host;
            p = Runtime.getRuntime().exec(cmd);
            MLog.i("ping", cmd);

        } catch (IOException e) {
            e.printStackTrace();
            if(callback != null){
                callback.dataCallback(-1,e.getMessage());
            }
            return;
        }
        isRunning = true;
        buf = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String str = null;
        String loss = "";
        String avg="";
        try {
            // Stops at end of output or when stop() clears isRunning. Line indices start at 0.
            for (int i = 0; (str = buf.readLine()) != null && isRunning; i++)  {
                MLog.i("ping", str);
                if(callback != null){
                    callback.dataCallback(i, str);
                }
                // Example: "10 packets transmitted, 10 received, 0% packet loss". Adding 10 to the
                // index of "received" skips "received, ", and the substring through "%" gives
                // "0%".
                if (str.contains("packet loss")) {
                    int first = str.indexOf("received");
                    int last = str.indexOf("%");
                    MLog.i("ping", "丢包率:" + str.substring(first + 10, last+1));
                    loss = str.substring(first + 10, last+1);

                }
                if(str.contains("avg")){
                    //rtt min/avg/max/mdev = 35.348/37.692/40.446/2.006 ms
                    int l = str.indexOf("=",20);
                    int m = str.indexOf(".", l);
                    String min = str.substring(l + 1, m);
                    l = str.indexOf("/", m);
                    m = str.indexOf(".", l);
                    String avgTime = str.substring(l + 1, m);
                    l = str.indexOf("/", m);
                    m = str.indexOf(".", l);
                    String maxTime = str.substring(l + 1, m);
                    avg="min:"+min.trim()+"/avg:"+avgTime.trim()+"/max:"+maxTime.trim();
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
        }

        // The process is destroyed whether the loop ended at end of output, by stop() or by an
        // exception.
        p.destroy();
        if(isRunning){
            String report = host + "\r\n丢包率:"+loss+"  延迟:"+ avg;
            if(callback != null){
                callback.dataCallback(-1, report);
            }
        }

        isRunning = false;
        // Clearing the callback and the flag lets the same instance run again.
        callback = null;
    }
}
