/*
 * A started, unbound Service. On creation it makes its download directory. Each start with a
 * non-blank URL and file name runs a new DownloadTask on its own thread, passing the service, both
 * strings and the isOpen flag.
 */
package com.sytadex.go.utils;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;

public class GoDownloadService extends Service{
    /**
     * Built when the instance is created, from the external storage root.
     */
    final String downloadDir = Environment.getExternalStorageDirectory() + "/GoStore/download/";
    NotificationManager notificationManager = null;
    Handler handler = new DownloadHandler(this);
    
    private final int stateIdle = 0;
    private final int stateDone = 1;
    
    
    
    @Override
    public void onCreate() {
        super.onCreate();
        createDownloadDir();
    }
    
    
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; with a null binder, clients can only start the service.
        return null;
    }

    
    private void createDownloadDir(){
        try{
            File file = new File(downloadDir);
            if(file != null  && !file.exists()){
                file.mkdirs();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null){
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String downloadUrl = intent.getStringExtra("downloadUrl");
            String downloadFileName = intent.getStringExtra("downloadFileName");
            int isOpen = intent.getIntExtra("isOpen", 0);
            // Whitespace-only values count as missing, and such a start is ignored; isOpen
            // defaults to 0.
            if(downloadUrl != null && !"".equals(downloadUrl.trim())
                    && downloadFileName != null && !"".equals(downloadFileName.trim())){
                // Each valid start gets its own thread, so several downloads can run at once.
                Thread t = new Thread(new DownloadTask(this, downloadUrl, downloadFileName, isOpen));
                t.start();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
