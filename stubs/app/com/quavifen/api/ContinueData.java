// Stand-in for the waiting-room vendor's progress data (library not served here), written from MainActivity and QuavifenDialog.
package com.quavifen.api;

public class ContinueData {
    float waitTimeSecond_;
    float waitPercent_;
    int waitCount_;
    int nextCount_;
    int acountNotice_;
    int updateAcount_;

    ContinueData copy() {
        ContinueData c = new ContinueData();
        c.waitTimeSecond_ = waitTimeSecond_;
        c.waitPercent_ = waitPercent_;
        c.waitCount_ = waitCount_;
        c.nextCount_ = nextCount_;
        c.acountNotice_ = acountNotice_;
        c.updateAcount_ = updateAcount_;
        return c;
    }

    public float getCurrentWaitTimeSecond() { return waitTimeSecond_; }
    public float getCurrentWaitPercent() { return waitPercent_; }
    public int getCurrentWaitCount() { return waitCount_; }
    public int getCurrentNextCount() { return nextCount_; }
    public int getAcountNotice() { return acountNotice_; }
    public int getUpdateAcount() { return updateAcount_; }
}
