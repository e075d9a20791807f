/*
 * Stores MQTT entries as files, one "<key>.lytmsg" per key, in a per-client directory under a base
 * directory. open validates the base directory, derives the client directory from the client ID
 * and server URI, takes a lock file, restores ".lytbup" backups and starts a poll task. close
 * stops polling, releases the lock and clears clientDir; after that, every keyed call throws from
 * checkIsOpen. put writes through a backup file. The poll task rebroadcasts stored entries once
 * init has supplied a Context.
 */
package com.brirador.social.manager.persist;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.internal.FileLock;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LYTMqttDefaultFilePersistence implements LYTMqttPersistence {
    private static final String LYT_MESSAGE_FILE_EXTENSION = ".lytmsg";
    private static final String LYT_MESSAGE_BACKUP_FILE_EXTENSION = ".lytbup";
    private static final String LYT_LOCK_FILENAME = ".lytlck";
    private static final long TIME = 30 * 1000; // 30秒
    /**
     * Static, so every instance's poll tasks run one after another on this single thread. A task
     * sleeping 10 seconds delays the others.
     */
    private static ExecutorService mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    private File dataDir;
    private File clientDir = null;
    private FileLock fileLock = null;
    /**
     * close sets this true to stop the poll task, and starThread resets it to false.
     */
    private volatile boolean isStart = false;
    /**
     * Holds the current poll task. A queued task whose reference no longer matches stops, so only
     * the newest open keeps polling.
     */
    private volatile Runnable pollTask = null;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Matches only message files, so keys and getFiles skip the lock file and the ".lytbup"
     * backups.
     */
    private static final FilenameFilter FILE_FILTER = new FilenameFilter() {
        public boolean accept(File dir, String name) {
            return name.endsWith(LYT_MESSAGE_FILE_EXTENSION);
        }
    };

    public LYTMqttDefaultFilePersistence() {
        // The system property "lytuser.dir" must be set, because File rejects a null path with
        // NullPointerException.
        this(System.getProperty("lytuser.dir"));
    }

    public LYTMqttDefaultFilePersistence(String directory) {
        this.dataDir = new File(directory);
    }

    @Override
    public void init(Context context) {
        // Without this call localBroadcastManager stays null, and the poll task reads entries but
        // broadcasts nothing.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    @Override
    public void open(String clientId, String serverURI) throws MqttPersistenceException {
        int i;
        // The base directory must exist or be creatable, must be a directory and must be writable;
        // otherwise MqttPersistenceException is thrown.
        if (this.dataDir.exists() && !this.dataDir.isDirectory()) {
            throw new MqttPersistenceException();
        }
        if (!this.dataDir.exists() && !this.dataDir.mkdirs()) {
            throw new MqttPersistenceException();
        }
        if (!this.dataDir.canWrite()) {
            throw new MqttPersistenceException();
        }


        StringBuffer stringBuffer = new StringBuffer();
        for (i = 0; i < clientId.length(); i++) {
            char c = clientId.charAt(i);
            if (this.isSafeChar(c)) {
                stringBuffer.append(c);
            }
        }
        stringBuffer.append("-");
        for (i = 0; i < serverURI.length(); i++) {
            char c = serverURI.charAt(i);
            if (this.isSafeChar(c)) {
                stringBuffer.append(c);
            }
        }

        synchronized (this) {
            // A directory set by an earlier open is kept, even when this call's IDs differ.
            if (clientDir == null) {
                String clientDirName = stringBuffer.toString();
                clientDir = new File(this.dataDir, clientDirName);
                if (!clientDir.exists()) {
                    clientDir.mkdir();
                }
            }

            try {
                fileLock = new FileLock(clientDir, LYT_LOCK_FILENAME);
            } catch (Exception e) {

            }
            // Backups are restored before polling starts, so the first pass already sees the
            // recovered message files.
            restoreBackups(clientDir);
            starThread();
        }
    }

    private boolean isSafeChar(char c) {
        // Letters, digits, "_", "$" and "-" pass; ":", "/" and "." are dropped.
        return Character.isJavaIdentifierPart(c) || c == '-';
    }

    private void restoreBackups(File dir) throws MqttPersistenceException {
        File[] files = dir.listFiles(new FileFilter() {
            public boolean accept(File file) {
                return file.getName().endsWith(LYT_MESSAGE_BACKUP_FILE_EXTENSION);
            }
        });

        // listFiles gives null when the directory cannot be listed, and that is reported as
        // MqttPersistenceException.
        if (files == null) {
            throw new MqttPersistenceException();
        }

        for (int i = 0; i < files.length; i++) {
            File backupFile = files[i];
            // Strips the backup suffix, so "k1.lytmsg.lytbup" is restored as "k1.lytmsg". If the
            // rename fails, the existing file is deleted and the rename is tried once more.
            File originalFile = new File(dir, backupFile.getName().substring(0, backupFile.getName().length() - LYT_MESSAGE_BACKUP_FILE_EXTENSION.length()));

            if (!backupFile.renameTo(originalFile)) {
                originalFile.delete();
                backupFile.renameTo(originalFile);
            }
        }
    }

    @Override
    public void close() throws MqttPersistenceException {
        synchronized (this) {
            isStart = true;
            if (fileLock != null) {
                fileLock.release();
            }
            File[] files = getFiles();
            // The directory is deleted only when no message files remain. File.delete also fails
            // while any other file is still inside.
            if (files.length == 0) {
                clientDir.delete();
            }
            // From here on, checkIsOpen throws for get, put, remove, keys and containsKey until
            // open runs again.
            clientDir = null;
        }
    }

    @Override
    public void put(String key, LYTPersistable persistable) throws MqttPersistenceException {
        checkIsOpen();

        // For key "k1" the entry is "k1.lytmsg" and its backup is "k1.lytmsg.lytbup".
        File file = new File(clientDir, key + LYT_MESSAGE_FILE_EXTENSION);
        File backupFile = new File(clientDir, key + LYT_MESSAGE_FILE_EXTENSION + LYT_MESSAGE_BACKUP_FILE_EXTENSION);
        // Moves the old file aside first, so a failed write can bring it back in the finally
        // block.
        if (file.exists()) {
            if (!file.renameTo(backupFile)) {
                // 如果重命名失败，删除备份文件
                backupFile.delete();
                // 再次尝试将原始文件重命名为备份文件
                file.renameTo(backupFile);
            }
        }

        try {

            FileOutputStream fos = new FileOutputStream(file);
            int len = persistable.getHeaderLength();
            int off = persistable.getHeaderOffset();
            fos.write(persistable.getHeaderBytes(), off, len);
            if (persistable.getPayloadBytes() != null) {
                off = persistable.getPayloadOffset();
                len = persistable.getPayloadLength();
                fos.write(persistable.getPayloadBytes(), off, len);
            }
            // Syncing before the backup is deleted means the old entry is dropped only after the
            // new bytes reach disk.
            fos.getFD().sync();
            fos.close();
            if (backupFile.exists()) {
                backupFile.delete();
            }
        } catch (IOException ex) {
            throw new MqttPersistenceException(ex);
        } finally {
            //如果备份文件存在
            if (backupFile.exists()) {
                // The backup still exists only if the write failed before its delete, so it is
                // moved back over the partial file.
                if (!backupFile.renameTo(file)) {
                    //如果重命名失败，删除原始文件
                    file.delete();
                    //尝试将备份文件重命名为原始文件
                    backupFile.renameTo(file);
                }

            }
        }
    }

    @Override
    public void put(String key, byte[] persistable) throws MqttPersistenceException {
        checkIsOpen();

        File file = new File(clientDir, key + LYT_MESSAGE_FILE_EXTENSION);
        File backupFile = new File(clientDir, key + LYT_MESSAGE_FILE_EXTENSION + LYT_MESSAGE_BACKUP_FILE_EXTENSION);
        if (file.exists()) {
            if (!file.renameTo(backupFile)) {
                // 如果重命名失败，删除备份文件
                backupFile.delete();
                // 再次尝试将原始文件重命名为备份文件
                file.renameTo(backupFile);
            }
        }

        try {

            FileOutputStream fos = new FileOutputStream(file);
            fos.write(persistable, 0, persistable.length);
            fos.getFD().sync();
            fos.close();
            if (backupFile.exists()) {
                backupFile.delete();
            }
        } catch (IOException ex) {
            throw new MqttPersistenceException(ex);
        } finally {
            //如果备份文件存在
            if (backupFile.exists()) {
                if (!backupFile.renameTo(file)) {
                    //如果重命名失败，删除原始文件
                    file.delete();
                    //尝试将备份文件重命名为原始文件
                    backupFile.renameTo(file);
                }

            }
        }
    }

    @Override
    public synchronized String get(String key) throws MqttPersistenceException {
        checkIsOpen();

        String result = null;
        try {
            File file = new File(clientDir, key + LYT_MESSAGE_FILE_EXTENSION);
            // A missing entry gives null rather than an exception.
            if (!file.exists()) {
                result = null;
            } else {
                FileInputStream fis = new FileInputStream(file);
                int size = fis.available();
                byte[] buff = new byte[size];
                // Reads until the size that available() reported is filled, then decodes the bytes
                // with the platform default charset.
                for (int i = 0; i < size; i += fis.read(buff, i, size-i));
                fis.close();
                result = new String(buff);
            }
        } catch (IOException ex) {
            throw new MqttPersistenceException(ex);
        }
        return result;
    }

    @Override
    public synchronized void remove(String key) throws MqttPersistenceException {
        checkIsOpen();

        File file = new File(clientDir, key + LYT_MESSAGE_FILE_EXTENSION);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public Enumeration keys() throws MqttPersistenceException {
        checkIsOpen();
        File[] files = getFiles();

        Vector<String> keys = new Vector<String>(files.length);
        for (int i = 0; i < files.length; i++) {
            String filename = files[i].getName();
            // Strips ".lytmsg", so the file "k1.lytmsg" yields the key "k1".
            keys.addElement(filename.substring(0, filename.length() - LYT_MESSAGE_FILE_EXTENSION.length()));
        }
        return keys.elements();
    }

    private void starThread() {
        // The new Runnable replaces pollTask. A task queued by an earlier open then sees the
        // mismatch and ends without requeueing.
        isStart = false;
        pollTask = new Runnable() {
            @Override
            public void run() {
                if (!isStart && pollTask == this) {
                    long innerTime = System.currentTimeMillis();
                    try {
                        try {
                            // Waits 10 seconds between passes. The stop flag and task identity are
                            // checked again after waking, because close or a new open may have run
                            // during the sleep.
                            Thread.sleep(10000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (isStart || pollTask != this) {
                            return;
                        }
                        Enumeration keys = keys();
                        while (keys.hasMoreElements()) {
                            String key = (String) keys.nextElement();
                            if(!TextUtils.isEmpty(key)){
                                String messageValue = get(key);
                                if(localBroadcastManager!=null){
                                    // Each entry is sent with action "MESSAGERROR", carrying its
                                    // value under the extra "MESSAGERROR" and its key under
                                    // "MESSAGEKEY". A key removed since keys() ran gives a null
                                    // value.
                                    Intent messageSuccess = new Intent("MESSAGERROR");
                                    messageSuccess.putExtra("MESSAGERROR",messageValue);
                                    messageSuccess.putExtra("MESSAGEKEY",key);
                                    localBroadcastManager.sendBroadcast(messageSuccess);
                                }
                            }
                        }
                    } catch (MqttPersistenceException e) {
                        // A failure, such as clientDir being null after close, is printed and ends
                        // this pass early. Requeueing still depends on the check below.
                        e.printStackTrace();
                    }
                    if (!isStart && pollTask == this) {
                        // Requeues itself on the shared executor, repeating roughly every 10
                        // seconds plus the time spent reading.
                        mSingleThreadExecutor.execute(this);
                    }
                }
            }
        };
        mSingleThreadExecutor.execute(pollTask);
    }

    @Override
    public void clear() throws MqttPersistenceException {
        //没实现
    }

    @Override
    public boolean containsKey(String key) throws MqttPersistenceException {
        checkIsOpen();
        File file = new File(clientDir, key + LYT_MESSAGE_FILE_EXTENSION);
        return file.exists();
    }

    private void checkIsOpen() throws MqttPersistenceException {
        // clientDir is null before the first open and after close.
        if (clientDir == null) {
            throw new MqttPersistenceException(new Throwable("clientDir is null"));
        }
    }

    private File[] getFiles() throws MqttPersistenceException {
        checkIsOpen();
        File[] files = clientDir.listFiles(FILE_FILTER);
        if (files == null) {
            throw new MqttPersistenceException();
        }
        return files;
    }
}
