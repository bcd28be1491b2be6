/*
 * Holds one alarm's label, request code and list position; every new entry starts enabled.
 */
package jp.evtanix;

public class AlarmEntry {
    public String label = "";
    int requestCode = -1;
    public int index;
    public boolean enabled;

    public AlarmEntry(String label, int requestCode, int index) {
        this.label = label;
        this.requestCode = requestCode;
        this.index = index;
        this.enabled = true;
    }
}
