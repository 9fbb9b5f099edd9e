/*
 * One selectable row: title, time text and a selected flag.
 */
package cc.vv.basketball.home.module.bean;

public class DianMingChooseObj {
    public boolean isChoose;
    public String time;
    public String title;
}
