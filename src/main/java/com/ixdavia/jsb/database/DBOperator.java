/*
 * Process-wide facade over DBAdapter for channels, reservations, search keywords, key/value info
 * and download tasks. One lazily created instance holds the open flag, while the adapter lives in
 * a static field set by DBOpen and cleared by DBClose. Callers must open with a Context before the
 * data methods act. Most wrappers first check for an open adapter, through either dba != null or
 * isDBOpen(), and otherwise return a fixed fallback such as false, -1, 0, null or an empty list.
 * Most methods are synchronized on the singleton, so those calls run one at a time.
 */
package com.ixdavia.jsb.database;

import android.content.Context;
import android.database.Cursor;

import com.ixdavia.jsb.downloadcenter.DownloadInfo;
import com.ixdavia.jsb.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class DBOperator {

    private static final boolean SHOW_LOGS = false;

    private static final String TAG="galmevel.database.DBOperator";

    public static final int bufferSize=63*1024;

    private static DBAdapter dba;
    /**
     * volatile, together with the second null check inside the lock, makes double-checked locking
     * publish one fully built instance even when several threads call getInstance first.
     */
    private static volatile DBOperator db;

    private boolean isOpen=false;

    private DBOperator(){}

    public static DBOperator getInstance(){
        if(db==null){
            synchronized (DBOperator.class) {
                if(db==null){
                    db=new DBOperator();
                }
            }
        }
        return db;
    }

    /**
     * isOpen is set only after dba.open() returns, so if open throws, the flag keeps its previous
     * value.
     */
    public synchronized void DBOpen(Context context){
        dba=new DBAdapter(context);
        dba.open();
        isOpen=true;
    }

    /**
     * A second call finds dba null and does nothing.
     */
    public synchronized void DBClose(){
        if(dba!=null){
            dba.close();
            dba=null;
            isOpen=false;
        }
    }
    //是否已打开
    public synchronized boolean isDBOpen(){
        return isOpen;
    }


    /**
     * 根据 epgInfo 的_id删除对应数据
     */
    public synchronized boolean deleteReserve(int u_id,long startTime){
        boolean ifDel=false;
        // Only ids above zero reach the adapter; a u_id of 0 or below returns false without
        // touching the database.
        if(u_id>0&&dba!=null){
            ifDel=dba.deleteReserve(u_id,startTime);
        }
        return ifDel;

    }

    public synchronized boolean isReserved(int u_id,long startTime){
        return dba==null?false:dba.isReserved(u_id,startTime);
    }


    /**
     * 清除最近观看的频道记录
     */
    public synchronized boolean clearRecentlyCNL(){
        boolean isOk=false;
        if(dba!=null){
            isOk=dba.clearRecentlyCNL();
        }
        return isOk;
    }


    /**
     * 删除全部我的频道
     * 删除收藏的频道以及做标记
     */
    public synchronized void deleteAllFAVCnls() {
        if(dba!=null){
            dba.updateRecordCNLsByFav();
        }

    }

    /**
     * 删除预约信息
     */
    public synchronized void deleteAllReservation(){
        if(dba!=null){
            dba.deleteAllReservation();
        }
    }


    /**
     * 为用户进入一级菜单时重置 最近浏览的频道排序
     */
    public synchronized boolean resetRecordCNLOrder(){
        return dba==null?false:dba.resetRecordCNLOrder();
    }

    //从数据库查看该频道有几条Epg信息
    public synchronized int checkEpgCount(int cnlId){
        // Returns -1 when no adapter is held, so callers can tell a closed database apart from a
        // count of 0.
        return dba==null?-1:dba.checkEpgCount(cnlId);
    }

    public synchronized ArrayList<Integer> getAllEpgInfoId(){
        // Unlike the keyword query below, this returns null rather than an empty list when no
        // adapter is held.
        ArrayList<Integer> arrayList=dba==null?null:dba.getAllEpgInfoId();
        return arrayList;
    }

    public synchronized boolean isKeywordsSaved(String keywords){
        boolean result = false;
        if (dba != null) {
            result = dba.isKeywordSaved(keywords);
        }
        return result;
    }

    public synchronized long insertSearchKeyword(long timestamps, String keywords) {
        long result = -1;
        if (dba != null) {
            result = dba.insertSearchKeyword(timestamps, keywords);
        }
        return result;
    }

    /**
     * Copies the cursor rows into a list and closes the cursor here, so callers never hold it.
     * Null keywords are skipped, and a closed database yields an empty list, never null.
     */
    public synchronized ArrayList<String> queryKeywordsByTimeDesc() {
        ArrayList<String> keywordsList = new ArrayList<String>();
        if (dba != null) {
            Cursor cursor = dba.queryKeywordsByTimeDesc();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String keyword = cursor.getString(cursor.getColumnIndex("keyword"));
                    if (keyword != null) {
                        keywordsList.add(keyword);
                    }
                }
                cursor.close();
            }
        }
        return keywordsList;
    }

    public synchronized int deleteAllKeywords() {
        int result = 0;
        if (dba != null) {
            result = dba.deleteAllKeywords();
        }
        return result;
    }

    public synchronized int deleteKeyword(String keyword) {
        int result = 0;
        if (dba != null) {
            result = dba.deleteKeyword(keyword);
        }
        return result;
    }

    public synchronized String getInfoValue(String key) {
        String value = null;
        Cursor cursor = null;
        if (dba != null) {
            // The try covers only the query, so an exception leaves cursor null and the method
            // returns null.
            try {
                cursor = dba.getRecordInfo(key);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (cursor != null) {
                // Only the first row's info_value is read; null therefore means no adapter, no
                // matching row or a failed query.
                if (cursor.moveToFirst()) {
                    value = cursor.getString(cursor.getColumnIndex("info_value"));
                }
                cursor.close();
            }
        }
        return value;
    }

    /**
     * 清除表数据
     */
    public synchronized void deleteUserTable(){
        dba.deleteUserTable();
    }

    public synchronized boolean userTableIsExist(){
        return  dba.tableIsExist();
    }

    /**
     * 开启下载任务
     */
    public synchronized boolean insertDT(int sign,int epsiodeId,String showName,String episodeName, String fileUrl, String piclink,
                                         String suffix, String file_name,long downTime,int isFinish,int mIsRecorded,
                                         int mIsDownloadFail,int mPlayPos,String url) {
        long flag = -1;
        // Download-task methods gate on isOpen instead of dba; DBOpen sets both and DBClose clears
        // both together.
        if (isDBOpen()) {
            flag = dba.insertDownTask( sign,epsiodeId,showName, episodeName, fileUrl, piclink,suffix, file_name, downTime,isFinish,
                    mIsRecorded, mIsDownloadFail, mPlayPos,url);
        }
        // Reports success only when the adapter returned something other than -1, so a closed
        // database also gives false.
        return -1 != flag;
    }

    /**
     * 查看下载状态
     */
    public synchronized int getFileIsDlc(int sign) {
        // -1 is returned while the database is closed; any other value comes straight from the
        // adapter.
        int status = -1;
        if (isDBOpen()) {
            status = dba.getFileIsDownload(sign);
        }
        return status;
    }

    /**
     * 更新文件大小
     */
    public synchronized void updateFS(int sign, long fileP, int isFinished) {
        if (isDBOpen()) {
            dba.updateFileSize(sign, fileP, isFinished);
        }
    }

    /**
     * 查询加密key
     */
    public synchronized List<String> getFileEcode(int mVideoId) {
        // Callers get this empty list while the database is closed; when it is open, the adapter's
        // list is returned in its place.
        List<String> code = new ArrayList<String>();
        if (isDBOpen()) {
            code = dba.getFileEncode(mVideoId);
        }
        return code;
    }

    /**
     * 更新下载状态
     */
    public synchronized void updateFST(int sign, int fileStatus) {
        if (isDBOpen()) {
            boolean i = dba.upDateFileStatus(sign, fileStatus);
            // Logs the adapter's boolean result at error level on every status update.
            Log.e("更新下载状态", "打印sign" + i);
        }
    }

    /**
     * 更新下载报错状态
     */
    public synchronized void updateErrorST(int sign, int fileStatus) {
        if (isDBOpen()) {
            dba.upDateFileErrorStatus(sign, fileStatus);
        }
    }

    /**
     * 获取下载任务
     */
    public synchronized ArrayList<DownloadInfo> getDt() {
        ArrayList<DownloadInfo> ds=new ArrayList<DownloadInfo>();
        if (isDBOpen()) {
            ds = dba.getDownTask();
        }
        return ds;
    }

    /**
     * 删除下载任务
     */
    public synchronized void deleteDT(int sign) {
        if (isDBOpen()) {
            dba.deleteTaskList(sign);
        }
    }

    /**
     * 清空全部任务
     */
    public synchronized void clearDT() {
        if (isDBOpen()) {
            dba.clearTaskList();
        }
    }

    /**
     * 清除所有下载信息
     */
    public synchronized void removeDT() {
        if (isDBOpen()) {
            dba.removeTaskList();
        }
    }


    /**
     * 从数据库拿出是否扫描过文件的值
     */
    public boolean getDBScanFileDirFlag() {
        // Returns false both when the stored flag is unset and when the database is closed.
        boolean flag = false;
        if (isDBOpen()) {
            flag = dba.getScanFileDirFlag();
        }
        return flag;
    }

    /**
     * 得到数据库该值的状态，
     **/
    public int getDBStatus(int videoId){
        // -1 while closed, the same fallback getEpisodeStatus uses.
        int isDownload = -1;
        if (isDBOpen()) {
            isDownload = dba.getFileStatus(videoId);
        }
        return isDownload;
    }

    public int getEpisodeStatus(int showId){
        int isDownload = -1;
        if (isDBOpen()) {
            isDownload = dba.getEpisodeStatus(showId);
        }
        return isDownload;
    }

    public String getVarietyStatus(int showId){
        String isDownload = "";
        if (isDBOpen()) {
            isDownload = dba.getVarietyStatus(showId);
        }
        return isDownload;
    }
    /**
     * 获取最后播放时间
     */
    public long getEpisodeTime(int showId) {
        // Gives 0 while closed, so a caller cannot tell a closed database from a stored time of 0.
        long isDownload = 0;
        if (isDBOpen()) {
            isDownload = dba.getEpisodeTime(showId);
        }
        return isDownload;
    }

    public synchronized  int getEpisodeVideoId(int showId) {
        // Gives 0 while closed, the same as getEpisodeTime.
        int  isDownload =0;
        if (isDBOpen()) {
            isDownload = dba.getEpisodeVideoId(showId);
        }
        return isDownload;
    }

    /**
     * 更新最后的播放时间
     */
    public synchronized void updateEpisodeTime(int episodeId,long time) {
        if (isDBOpen()) {
            dba.upDateEpisodeTime( episodeId, time);
        }

    }

    /**
     * 查询表是否存在
     */
    public synchronized boolean selectTableIsHave(String tabName) {
        boolean flag=false;
        if (isDBOpen()) {
            // Asks the adapter by table name, unlike userTableIsExist above, which passes no name.
            flag=dba.tabIsExist( tabName);
        }
        return flag;
    }

}
