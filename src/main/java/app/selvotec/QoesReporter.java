/*
 * Periodically measures latency and packet loss to configured addresses and uploads the results.
 * startScheduler parses the config from output.txt under baseDir, writes each application's CIDRs
 * to cidrs.txt and schedules a timer task. Each tick starts a worker thread that merges IPs from
 * remoteip.txt into the config's application lists and then calls generateReport. generateReport
 * pings the endpoint and up to ten IPs per application through measurePing, which falls back to
 * measureLatency on total loss, and passes the results to uploadReport. The timer thread and the
 * workers share config and the running flag.
 */
package app.selvotec;

import android.net.TrafficStats;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.blinkt.openvpn.core.VpnStatus;
import com.google.gson.Gson;

public class QoesReporter {


    private Timer timer=new Timer();
    int tick=0;
    /**
     * Set by startScheduler from output.txt and read by generateReport, uploadReport and
     * refreshRemoteIps; null until that parse succeeds.
     */
    private QoesConfig config;
    private String baseDir;

    private String tag="[Qoes]";

    public QoesReporter(String baseDir){
        this.baseDir=baseDir;
    }
    //  utility  read file by filepath
    private static String readFile(String filePath) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(filePath));
            try {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line).append("\n");
                }
            } finally {
                bufferedReader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
    /**
     * Overwrites the file with the string's bytes in the platform default charset. Errors are
     * printed rather than thrown, and the stream is closed in finally whether or not the write
     * succeeded.
     */
    private void writeFile(String content,String filePath){
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(filePath));
            // 写入数据
            out.write(content.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * A worker thread sets this while a refresh runs, and a timer tick that finds it true does not
     * start another worker.
     */
    private boolean running=false;
    /**
     * Needs config already loaded. The device part carries the endpoint's own ping result, a fixed
     * port and the current time, while jitter stays at 0.
     */
    public void generateReport(){
        VpnStatus.logInfo("performQoes genReport");
        ArrayList<AppList> appList=config.getData().getAppList();
        ArrayList<AppMetric> metrics=new ArrayList<AppMetric>();
        DeviceReport r=new DeviceReport();
        r.setNodeId(config.getData().getNodeId());
        String endpointIp=config.getData().getEndpointIp();
        r.setEndpointIp(endpointIp);
        r.setEndpointPort(20443);
        r.setTerminalType("Android");
        r.setTerminalVersion(describeDevice());
        r.setTs(new Date().getTime());
        AppMetric am=new AppMetric();
        measurePing(endpointIp,am);
        r.setLatency(am.getLatency());
        r.setPacketLoss(am.getPacketLoss());
        int ct=0;
        try {
            for(AppList al:appList){
                // at most 10 remote IPs per application
                ct=al.getIps().size() >10?10:al.getIps().size();
                for(int i=0;i<ct;i++){
                    String ip=al.getIps().get(i);
                    AppMetric m=new AppMetric();
                    m.setApplicationId(al.getApplicationId());
                    m.setApplicationIp(ip);
                    VpnStatus.logInfo("performQoes genReport for app:"+al.getApplicationId());
                    VpnStatus.logInfo("performQoes genReport dst ip:"+ip);
                    measurePing(ip,m);
                    metrics.add(m);
                }
            }
            // The upload runs only after every probe has finished. A
            // ConcurrentModificationException while walking the shared lists is logged, and no
            // report is sent for this round.
            uploadReport(r,metrics);
        }catch (ConcurrentModificationException e){
            VpnStatus.logInfo("ConcurrentModificationException "+e.getLocalizedMessage());

        }


    }
    /**
     * Builds "MODEL MANUFACTURER RELEASE", then scans the public fields of Build.VERSION_CODES and
     * appends " : NAME : sdk=N" for each field whose int value equals SDK_INT.
     */
    public  String describeDevice(){
        StringBuilder sb = new StringBuilder();
        sb.append(android.os.Build.MODEL);
        sb.append(" ");
        sb.append(android.os.Build.MANUFACTURER);
        sb.append(" ");
        sb.append(android.os.Build.VERSION.RELEASE);

            Field[] fields = Build.VERSION_CODES.class.getFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                int fieldValue = -1;
                try {
                    // These fields are static, so the object argument is ignored. A field that
                    // cannot be read as an int prints its exception and keeps -1, so it is not
                    // appended.
                    fieldValue = field.getInt(new Object());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (fieldValue == android.os.Build.VERSION.SDK_INT) {
                    sb.append(" : " + fieldName + " : ");
                    sb.append("sdk=" + fieldValue);
                }
            }

        return sb.toString();


    }

    /**
     * Stamps m with the current time, then fills its loss and latency from the ping output. The
     * longer pattern is used only when the min/avg/max/mdev summary is present; the shorter one
     * has just four groups, so it never sets latency.
     */
    public void  measurePing(String dst,AppMetric m){
        String input=PingUtil.ping(dst,5,1);
        Pattern p;
        if(input.contains("min/avg/max/mdev")){
            p=Pattern.compile("^(\\d+)\\spackets\\stransmitted.*?(\\d+)\\sreceived.*?(\\d+)%\\spacket\\sloss.*?time\\s(\\d+)ms.*?=\\s([^\\/]*)\\/([^\\/]*)\\/([^\\/]*)\\/(.*?)\\sms", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);

        }else{
            p=Pattern.compile("^(\\d+)\\spackets\\stransmitted.*?(\\d+)\\sreceived.*?(\\d+)%\\spacket\\sloss.*?time\\s(\\d+)ms.*", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);

        }
        m.setTs(new Date().getTime());
        Matcher matcher=p.matcher(input);
        int mi=0;
        while (matcher.find()) {
            String out = "";
            // Group 3 is the loss percentage and group 6 the second value after "=". For example,
            // "5 packets transmitted, 5 received, 0% packet loss, time 4005ms ... =
            // 10.1/12.7/15.0/1.2 ms" gives loss 0 and latency 12, because the int cast drops the
            // fraction.
            for(int i = 0; i < matcher.groupCount() + 1; i++) {
                out = "match [" + mi + "][" + i + "] = " + matcher.group(i);
                if (i==3){
                    VpnStatus.logInfo("lost " + out);
                    m.setPacketLoss(Integer.parseInt(matcher.group(i)));
                }
                if (i==6){
                    VpnStatus.logInfo("avg " + out);
                    m.setLatency((int)Float.parseFloat(matcher.group(i)));
                }
            }
            mi++;
        }
        // ping got no reply: fall back to a TCP connect time
        if (m.getPacketLoss()==100){
            int latency=this.measureLatency(dst);
            m.setLatency(latency);

        }



    }


    /**
     * Wraps the device report and the per-IP metrics in one QoesReport, logs the JSON, and hands
     * it to sendReport with the config's session value.
     */
    public void uploadReport(DeviceReport d,ArrayList<AppMetric> metrics){
        QoesReport qr=new QoesReport();
        qr.setUserToApplicationList(metrics);
        qr.setUserToDevice(d);
        String r=new Gson().toJson(qr);
        VpnStatus.logInfo("qoes result:"+r);
        qr.sendReport(r,config.getSession());
    }

    public void startScheduler(){
        try {
            String file_name=baseDir+"/cidrs.txt";
            VpnStatus.logInfo( "######## QOES  "+file_name);
            String json= QoesReporter.readFile(baseDir+"/output.txt");
            Gson gson= new Gson();
            config=gson.fromJson(json,QoesConfig.class);
            // Gson returns null for empty input, so a missing or empty output.txt ends the method
            // here and no timer is scheduled.
            if (config==null) {
                VpnStatus.logInfo( "######## QOES  parser error :"+json);
                return ;
            }
            VpnStatus.logInfo("read qoes config "+config.getMessage());
            VpnStatus.logInfo("read qoes config data:"+config.getData());
            ArrayList<AppList> appList= config.getData().getAppList();
            String ret = "";
            // Each app becomes one line, "id|cidr1|cidr2" followed by "\n". For example, id a1
            // with CIDRs x and y gives "a1|x|y", and an app with no CIDRs gives "a1|".
            for (int i = 0; i < appList.size(); i++) {
                AppList app = appList.get(i);
                VpnStatus.logInfo("Qoes "+app.getApplicationId());
                ret +=  app.getApplicationId();
                ret+="|";
                ArrayList<String> cs = app.getCidrList();
                for (int j = 0; j < cs.size(); j++) {
                    ret+= cs.get(j);
                    if (j != app.getCidrList().size() -1) {
                        ret+="|";
                    }
                }
                ret+="\n";
                VpnStatus.logInfo("Qoes "+app.getCidrList());
            }
            writeFile(ret,file_name);

        }catch (Exception e) {
            VpnStatus.logInfo( "read qoes failed ");
            VpnStatus.logException(e);
        }
        Timer timer=new Timer();
        // The first run is immediate, then one run every 1000*60*5 ms, which is five minutes.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Log.d("QOES",String.valueOf((++tick)));
                if (config==null){
                    VpnStatus.logInfo("performQoes no config");
                    return;
                }
                VpnStatus.logInfo("performQoes fired "+config.getMessage());
                if (running) return;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        running=true;
                        try {
                            refreshRemoteIps();
                        } finally {
                            running=false;
                        }

                    }
                }).start();


            }
        },0,1000*60*5);
    }
    /**
     * Each line of remoteip.txt names an app by its id followed by IPs. New IPs are appended to
     * that app's live ips list in config, duplicates are skipped, and an unknown id is only
     * logged.
     */
    public void refreshRemoteIps(){
        String file_name=baseDir+"/remoteip.txt";
        try (BufferedReader in = new BufferedReader(new FileReader(file_name))) {

            Gson gson=new Gson();
            String line;
            // each line: applicationId|ip|ip|...
            while ((line = in.readLine()) != null) {
                VpnStatus.logInfo("performQoes fired appid " + line);
                // Limit 0 drops trailing empty strings, so "a1|ip1|" splits into two parts and ip1
                // is the only IP.
                String[] params = line.split("\\|", 0);
                AppList al=null;
                for (AppList a : config.getData().getAppList()) {
                    VpnStatus.logInfo("performQoes fired appid " + a.getApplicationId() + "### "+ params[0]);
                    if (a.getApplicationId().equals(params[0])) {
                        VpnStatus.logInfo("performQoes app  matched");
                        al = a;
                        break;
                    }
                }
                if (al !=null) {
                    for (int j = 1; j < params.length; j++) {
                        if (al.getIps().contains(params[j])) continue;
                        al.getIps().add(params[j]);
                        VpnStatus.logInfo("performQoes add " + params[j]);
                    }
                    VpnStatus.logInfo("performQoes remote ip count:" + al.getIps().size());
                }else{
                    VpnStatus.logInfo("performQoes no config ");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        generateReport();
    }

    /**
     * Times a TCP connect to port 443 of dst, plus stream setup and close, in milliseconds
     * measured between two Date readings. Returns 0 when the host is unknown or the connection
     * fails.
     */
    public int measureLatency(String dst){
        int port=443;
        // Tags the sockets this thread opens, so TrafficStats counts their traffic under that tag.
        TrafficStats.setThreadStatsTag(10000);
        Date startTime=new Date();
        try {
            Socket conn = new Socket(dst, port);
            try {
                OutputStream output = conn.getOutputStream();
                PrintWriter writer = new PrintWriter(output, true);
                InputStream input = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            } finally {
                conn.close();
            }
            Date endTime=new Date();
            return (int) (endTime.getTime()-startTime.getTime());
        }catch (UnknownHostException e) {
            System.out.println("Server not found: " + e.getMessage());
        } catch (IOException e) {
            System.out.println("I/O error: " + e.getMessage());
        }
        return 0;
    }
}
