package jp.co.lordarel.sketchbook2.touch.business.utilities;

/**
 * MathUtlのタグ名に使われる空のクラス。
 *
 */
public class MathUtlEscape
{
}
