/*
 * Holds the advertisement response: a name, a count, a delay and a list of ADInfo, with the first
 * three kept as unparsed strings. The fragment reads only adList, feeding it to the ImageCycleView
 * and skipping it when it is null or empty.
 */
package com.ralmevo.cloudinglighting.ui.valuableSelect.bean;

import com.ralmevo.cloudinglighting.bean.ADInfo;

import java.util.List;

public class PosterEntrity {

    private String name;
    private String adNum;
    private String timeDelay;
    private List<ADInfo> adList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdNum() {
        return adNum;
    }

    public void setAdNum(String adNum) {
        this.adNum = adNum;
    }

    public String getTimeDelay() {
        return timeDelay;
    }

    public void setTimeDelay(String timeDelay) {
        this.timeDelay = timeDelay;
    }

    public List<ADInfo> getAdList() {
        return adList;
    }

    public void setAdList(List<ADInfo> adList) {
        this.adList = adList;
    }
}
