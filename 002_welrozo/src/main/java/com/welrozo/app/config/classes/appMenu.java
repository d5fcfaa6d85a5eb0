/*
 * Holds one application's menu configuration: a caption, an application id, an icon, two lists of
 * groupMenu entries for configure and reports, and two lists of menu entries for add options and
 * dashboards. It has no logic of its own, and each getter returns the stored reference, so callers
 * share and can change the same lists.
 */
package com.welrozo.app.config.classes;

import java.util.List;

public class appMenu {
    private String caption;
    private String appId;
    private List<groupMenu> configure;
    private List<groupMenu> reports;
    private List<menu> addOptions;
    private List<menu> dashboards;
    private String icon;
    /**
     * Leaves every field null so a framework can build the object and then fill it through the
     * setters.
     */
    public appMenu(){

    }

    /**
     * Icon is not a parameter and stays null until setIcon is called; the lists are kept by
     * reference, not copied.
     */
    public appMenu(String caption, String appId, List<groupMenu> configure, List<groupMenu> reports, List<menu> addOptions,List<menu> dashboards) {
        this.caption = caption;
        this.appId = appId;
        this.configure = configure;
        this.reports = reports;
        this.addOptions = addOptions;
        this.dashboards=dashboards;
    }


    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public List<groupMenu> getConfigure() {
        return configure;
    }

    public void setConfigure(List<groupMenu> configure) {
        this.configure = configure;
    }

    public List<groupMenu> getReports() {
        return reports;
    }

    public void setReports(List<groupMenu> reports) {
        this.reports = reports;
    }

    public List<menu> getAddOptions() {
        return addOptions;
    }

    public void setAddOptions(List<menu> addOptions) {
        this.addOptions = addOptions;
    }

    public List<menu> getDashboards() {
        return dashboards;
    }

    public void setDashboards(List<menu> dashboards) {
        this.dashboards = dashboards;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
