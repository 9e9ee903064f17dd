/*
 * One billing record with start and end times, a duration, an amount charged and an app key.
 * PayRecordAdapter reads Begin as seconds by multiplying it by 1000, and it shows Cost_money
 * through floatValue.
 */
package tv.buka.app.entity;

public class UserPayRecordBean {

    private Number Begin;
    /**
     * Stored only; nothing here checks that End is not earlier than Begin or that it matches
     * Cost_time.
     */
    private Number End;
    private Number Cost_time;//花费时间
    private Number Cost_money;//计费
    private String App_key;
    
    public Number getBegin() {
        return Begin;
    }
    public void setBegin(Number begin) {
        Begin = begin;
    }
    public Number getEnd() {
        return End;
    }
    public void setEnd(Number end) {
        End = end;
    }
    public Number getCost_time() {
        return Cost_time;
    }
    public void setCost_time(Number cost_time) {
        Cost_time = cost_time;
    }
    public Number getCost_money() {
        return Cost_money;
    }
    public void setCost_money(Number cost_money) {
        Cost_money = cost_money;
    }
    public String getApp_key() {
        return App_key;
    }
    public void setApp_key(String app_key) {
        App_key = app_key;
    }

}
