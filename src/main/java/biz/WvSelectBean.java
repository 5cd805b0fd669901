/*
 * Holds one result of the wheel picker: the text chosen on up to three wheels, an int type that
 * BottomUpSelectWindow fills from its bizType, and a free Object slot. Fields left unset stay
 * null, and type stays 0. toString leaves out the object slot.
 */
package biz;

public class WvSelectBean {
    public WvSelectBean(String fristSelect, String secondSelect, String threeSelect,int type) {
        this.fristSelect = fristSelect;
        this.secondSelect = secondSelect;
        this.threeSelect = threeSelect;
        this.type=type;
    }

    public WvSelectBean() {
    }

    /**
     * Not written by the picker, so callers can use it to carry their own data through select.
     */
    private Object object;
    private String fristSelect;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getFristSelect() {

        return fristSelect;
    }

    public void setFristSelect(String fristSelect) {
        this.fristSelect = fristSelect;
    }

    public String getSecondSelect() {
        return secondSelect;
    }

    public void setSecondSelect(String secondSelect) {
        this.secondSelect = secondSelect;
    }

    public String getThreeSelect() {
        return threeSelect;
    }

    public void setThreeSelect(String threeSelect) {
        this.threeSelect = threeSelect;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private String secondSelect;
    private String threeSelect;
    private int type;

    @Override
    public String toString() {
        return "WvSelectBean{" +
                "fristSelect='" + fristSelect + '\'' +
                ", type=" + type +
                ", secondSelect='" + secondSelect + '\'' +
                ", threeSelect='" + threeSelect + '\'' +
                '}';
    }
}
