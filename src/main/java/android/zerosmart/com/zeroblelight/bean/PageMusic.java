/*
 * PageMusic is one shared holder for the home page's music list, the selected item number and the
 * progress and time values. Every screen that calls getSingle reads and writes the same fields.
 */
package android.zerosmart.com.zeroblelight.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 首页音乐单列类
 */
public class PageMusic {
    /**
     * This starts as an empty list, so getList never returns null unless setList is passed null.
     * getList hands out this same list, so changes a caller makes to it are seen everywhere.
     */
    private List<PhoneMusic> list = new ArrayList<>();

    //选中的编号
    private int curItem;

    private int saveProgress;

    private int playTime;

    private int totalTime;

    private static final PageMusic single = new PageMusic();

    private PageMusic(){

    }

    public static PageMusic getSingle(){
        return single;
    }


    public List<PhoneMusic> getList() {
        return list;
    }

    /**
     * This stores the caller's list by reference, replacing the old one.
     */
    public void setList(List<PhoneMusic> list) {
        this.list = list;
    }

    public int getCurItem() {
        return curItem;
    }

    public void setCurItem(int curItem) {
        this.curItem = curItem;
    }

    public int getSaveProgress() {
        return saveProgress;
    }

    public void setSaveProgress(int saveProgress) {
        this.saveProgress = saveProgress;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
