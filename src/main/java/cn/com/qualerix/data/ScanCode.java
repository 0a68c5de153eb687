package cn.com.qualerix.data;

/**
 * 扫码订单支付信息：与 PDA 订单信息相同的字段
 */
public class ScanCode extends PdaInfo {

	private static final long serialVersionUID = 1L;
}
