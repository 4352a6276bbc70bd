/*
 * Holds string fields describing one background image, with a toString that prints every field.
 */
package net.melrorix.shlapp.vo;

public class MainBGImage {
    public String appImgGubun;
    public String ordrNo;
    public String attFileId;
    /**
     * contNm and appImgSn are private with no accessors, so in this class only toString reads
     * them.
     */
    private String contNm;
    public String imgDesc;
    private String appImgSn;

    @Override
    public String toString() {
        return "MainBGImage{" +
                "appImgGubun='" + appImgGubun + '\'' +
                ", ordrNo='" + ordrNo + '\'' +
                ", attFileId='" + attFileId + '\'' +
                ", contNm='" + contNm + '\'' +
                ", imgDesc='" + imgDesc + '\'' +
                ", appImgSn='" + appImgSn + '\'' +
                '}';
    }
}
