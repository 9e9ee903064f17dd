/*
 * Holds one order's trade number, status, time and amount. The numeric fields are Number and stay
 * null until set, so callers must check them before calling intValue or longValue.
 */
package tv.buka.app.entity;

public class UserOrderBean {
    private String Out_trade_no;//订单编号
    private Number Status;//状态
    private Number Time;
    private Number Money;
    
    public Number getStatus() {
        return Status;
    }
    public void setStatus(Number status) {
        Status = status;
    }
    public Number getTime() {
        return Time;
    }
    public void setTime(Number time) {
        Time = time;
    }
    public Number getMoney() {
        return Money;
    }
    public void setMoney(Number money) {
        Money = money;
    }
    public String getOut_trade_no() {
        return Out_trade_no;
    }
    public void setOut_trade_no(String out_trade_no) {
        Out_trade_no = out_trade_no;
    }
    
}
