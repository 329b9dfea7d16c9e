/*
 * Keeps the most recent 50 HttpLog entries in one shared list and summarizes them. add() drops the
 * oldest entry when the list is full. getReport() and getDetails() read the list under the same
 * monitor, so each result reflects one consistent snapshot.
 */
package com.app.model.net;

import android.text.TextUtils;

import com.app.util.MLog;

import java.util.LinkedList;

/**
 * http请求日志统计
 */

public class HttpLogStatistics {

    private LinkedList<HttpLog> logs;

    public static HttpLogStatistics instance() {
        return HttpLogStatistics.InstanceHolder.instance;
    }

    private HttpLogStatistics() {
        logs = new LinkedList<>();
    }

    public void add(HttpLog log){
        synchronized (logs){
            // At 50 entries the oldest is removed first, so the list never holds more than 50.
            if(logs.size() > 49){
                logs.removeFirst();
            }
            logs.add(log);
            if(MLog.debug)MLog.i("http", log.toString());
        }
    }

    public StatisticsReport getReport(){
        StatisticsReport report = new StatisticsReport();

        synchronized (logs){
            report.callCount = logs.size();
            // Sum of call times of successful entries only, meaning those with an empty error.
            long avgCallTime = 0;
            for(HttpLog log : logs){
                if(!TextUtils.isEmpty(log.error)){
                    report.failCount++;
                }else{
                    // 0 doubles as "unset", so a logged time of 0 never sticks as the minimum or
                    // maximum.
                    if(report.minCallTime > log.callTime || report.minCallTime == 0){
                        report.minCallTime = log.callTime;
                    }

                    if(report.maxCallTime < log.callTime || report.maxCallTime == 0){
                        report.maxCallTime = log.callTime;
                    }

                    avgCallTime += log.callTime;
                }
            }

            // Integer average over successful calls. For example, times 100, 150 and 200 give
            // 450/3=150. If every call failed, the divisor is 1 and the result is 0.
            report.avgCallTime = avgCallTime / ((report.callCount - report.failCount) <= 0 ? 1L :  (long) (report.callCount - report.failCount));

        }

        return report;
    }

    public String getDetails(){
        StringBuilder sb = new StringBuilder();
        synchronized (logs){
            for(HttpLog log : logs){
                sb.append(log.toString());
                sb.append("\r\n");
            }
        }

        return sb.toString();
    }

    private static class InstanceHolder {
        private static HttpLogStatistics instance = new HttpLogStatistics();
    }


    /**
     * Inner, non-static class that only getReport() creates and fills.
     */
    public  class StatisticsReport{
        public int callCount;
        public int failCount;
        public int minCallTime;
        public int maxCallTime;
        public double avgCallTime;

        public String getReport(){
            String report = "请求次数: " + callCount
                    + "    失败次数: " + failCount
                    + "\r\n最快: " + minCallTime + " ms"
                    + "    最慢: " + maxCallTime +"ms"
                    + "    平均: " + avgCallTime + " ms";

            return report;
        }
    }
}
