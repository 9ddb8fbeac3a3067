/*
 * Device and app details, all kept as text. BaseApplication fills most of them at start and stores
 * the result in PlatformInfoStore.
 */
package com.welvoto.entity;

public class PlatformInfo {

    /**
     * BaseApplication stores the package name here.
     */
    private String pid;
    /**
     * BaseApplication does not set imsi, netType or mobileIP, so they stay null there.
     */
    private String imsi;
    /**
     * BaseApplication stores the width and height of the display at start here, in pixels.
     */
    private String w;
    private String h;
    /**
     * BaseApplication stores the installed version name here.
     */
    private String version;
    /**
     * BaseApplication stores Build.MODEL here.
     */
    private String phonetype;
    /**
     * BaseApplication stores Build.MANUFACTURER here.
     */
    private String fid;
    /**
     * BaseApplication stores the app label here.
     */
    private String product;
    private String netType;
    private String mobileIP;
    /**
     * BaseApplication stores Build.TIME here as decimal text.
     */
    private String release;
    /**
     * BaseApplication always stores "android" here.
     */
    private String platform;
    /**
     * BaseApplication stores Build.VERSION.RELEASE here.
     */
    private String systemVersion;
    private String language;
    private String country;

    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }

    public String getImsi() { return imsi; }
    public void setImsi(String imsi) { this.imsi = imsi; }

    public String getW() { return w; }
    public void setW(String w) { this.w = w; }

    public String getH() { return h; }
    public void setH(String h) { this.h = h; }

    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }

    public String getPhonetype() { return phonetype; }
    public void setPhonetype(String phonetype) { this.phonetype = phonetype; }

    public String getFid() { return fid; }
    public void setFid(String fid) { this.fid = fid; }

    public String getProduct() { return product; }
    public void setProduct(String product) { this.product = product; }

    public String getNetType() { return netType; }
    public void setNetType(String netType) { this.netType = netType; }

    public String getMobileIP() { return mobileIP; }
    public void setMobileIP(String mobileIP) { this.mobileIP = mobileIP; }

    public String getRelease() { return release; }
    public void setRelease(String release) { this.release = release; }

    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }

    public String getSystemVersion() { return systemVersion; }
    public void setSystemVersion(String systemVersion) { this.systemVersion = systemVersion; }

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }

    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
}
