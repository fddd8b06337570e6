/*
 * A singleton facade that forwards fingerprint operations (init, enroll, template, image, version,
 * free) to one delegate object, which the private constructor picks from the device team. It also
 * turns a raw grayscale fingerprint image of 152 by 200 pixels into an Android Bitmap. It does
 * this by building an in-memory BMP file (a fixed header, a 256-entry gray palette, then the rows
 * bottom-up) and decoding that file. Callers get the object through getInstance, and init is
 * expected before the other operations.
 */
package com.rscja.deviceapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rscja.CWDeviceInfo;
import com.rscja.deviceapi.interfaces.IFingerprintSM206B;
import com.rscja.team.qcom.deviceapi.FingerprintSM206B_qcom;

public class FingerprintSM206B implements IFingerprintSM206B{
	 
	/**
	 * Created lazily by the first getInstance call and then shared by every caller for the rest of
	 * the process.
	 */
	private static FingerprintSM206B single = null;
	
	/**
	 * Set once in the constructor; each interface method below forwards to it unchanged.
	 */
	private IFingerprintSM206B iFingerprintSM206B = null;

	private FingerprintSM206B() {
		// On a team other than TEAM_QCOM or TEAM_MTK the delegate stays null, and every
		// interface call then throws NullPointerException.
		if (CWDeviceInfo.getDeviceInfo().getTeam() == CWDeviceInfo.TEAM_MTK) {
			iFingerprintSM206B = FingerprintSM206B_qcom.getInstance();
		}else if (CWDeviceInfo.getDeviceInfo().getTeam() == CWDeviceInfo.TEAM_QCOM) {
			iFingerprintSM206B = FingerprintSM206B_qcom.getInstance();
		}
	}
	
	 /**
     * 获取FingerprintSM206B实例
     * @return
     */
	public static synchronized FingerprintSM206B getInstance() {
		// The method is already synchronized, so the check and the inner lock on the class object
		// both run under the same monitor; the first call builds the instance and later calls
		// return it.
		if(single == null) {
			synchronized (FingerprintSM206B.class) {
				if(single == null) {
					single = new FingerprintSM206B();
				}
			}
		}
		return single;
	}
	
	@Override
	public byte[] enroll() {
		return iFingerprintSM206B.enroll();
	}

	@Override
	public boolean free() {
		return iFingerprintSM206B.free();
	}

	@Override
	public String getDeviceVersion() {
		return iFingerprintSM206B.getDeviceVersion();
	}

	@Override
	public byte[] getFingerTemplate() {
		return iFingerprintSM206B.getFingerTemplate();
	}

	@Override
	public byte[] getImage() {
		return iFingerprintSM206B.getImage();
	}

	@Override
	public boolean init(Context context) {
		return iFingerprintSM206B.init(context);
	}
	/***********************************************************************************
	 * 功能：将Raw数据转换为BMP文件
	 *
	 *
	 * 参数：in_buf：存放raw原始数据的缓冲区；
	 *       width：图像宽度；
	 *       height：图像高度；
	 *
	 * 返回： out_buf：重新转换的bmp数据，含文件头共（width * height + 1078）字节数据；
	 *
	 *
	 * 返回值：0，功能成功；其它值，功能错误
	 *
	 * 备注：图像是从上至下扫描，而BMP文件的图像时从下至上扫描的。
	 * 这里是颠倒过来的。
	 * 这只是一个对灰色位图的转换算法，对彩色图像和其它标准图像文件，请参考相关
	 * 标准算法。
	 ***********************************************************************************/
	private int Raw2Bmp(byte[] out_buf,byte[] in_buf,int width,int height)
	{
		int i;
		// 1078 bytes is a 54-byte fixed header followed by a 256-entry palette of 4 bytes per
		// entry (54 + 1024).
		byte[] bmp_head = new byte[1078];
		byte bmp_fixed_head[] = {
				(byte)0x42,(byte)0x4d,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
				(byte)0x00,(byte)0x00,(byte)0x36,(byte)0x04,(byte)0x00,(byte)0x00,(byte)0x28,(byte)0x00,
				(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
				(byte)0x00,(byte)0x00,(byte)0x01,(byte)0x00,(byte)0x08,(byte)0x00,(byte)0x00,(byte)0x00,
				(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
				(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
				(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00};
		//Bmp文件头
		System.arraycopy(bmp_fixed_head,0,bmp_head,0,54);
		//填写图像的宽
		int w = width;
		// Width is written little-endian into bytes 18 to 21; for 152 this gives 0x98, 0, 0, 0.
		bmp_head[18] = (byte)(w & 0xff);
		w >>= 8;
		bmp_head[19] = (byte)(w & 0xff);
		w >>= 8;
		bmp_head[20] = (byte)(w & 0xff);
		w >>= 8;
		bmp_head[21] = (byte)(w & 0xff);
		//填写图像的高
		int h = height;
		// Height is written the same way into bytes 22 to 25; for 200 this gives 0xC8, 0, 0, 0.
		bmp_head[22] = (byte)(h & 0xff);
		h >>= 8;
		bmp_head[23] = (byte)(h & 0xff);
		h >>= 8;
		bmp_head[24] = (byte)(h & 0xff);
		h >>= 8;
		bmp_head[25] = (byte)(h & 0xff);
		//生成256中灰度表
		for(i=54;i<1078;i+=4){
			// Entry value is the palette index, so i=54 gives gray 0, i=58 gives 1 and i=1074
			// gives 255, with the fourth byte of each entry zeroed.
			bmp_head[i+2] = bmp_head[i+1] = bmp_head[i] = (byte)((i-54)/4);
			bmp_head[i+3] = 0;
		}
		// out_buf must hold at least 1078 + width*height bytes, or this loop or the row copy
		// throws ArrayIndexOutOfBoundsException.
		for(i=0;i<1078;i++) out_buf[i]=bmp_head[i];		//填Bmp文件头
		// Rows are stored in reverse order: input row i lands at output row height-1-i, so for
		// 152x200 input row 0 starts at offset 199*152+1078 = 31326.
		for(i=0;i<height;i++){
			System.arraycopy(in_buf,i*width,out_buf,(height-1-i)*width+1078,width);
		}
		// Every path returns 0; a failure shows up as an exception instead.
		return 0;
	}
	/***********************************************************************************
	 * 功能：将JAVA有符号字节值转换为无符号值
	 *
	 *
	 * 参数：number： 待转换的值
	 *
	 * 返回値：若number>=0,返回number;若number<0,返回256+number;
	 *
	 *
	 * 备注：JAVA无无符号型，不能正确表达无符号16进制，所以应当在数量级提升之前
	 * 进行转换
	 ***********************************************************************************/
	private int JUnsigned(int number)
	{
		// Maps a signed byte value to 0..255, for example -1 becomes 255 and -128 becomes 128.
		if(number<0)	return(256+number);
		else	return(number);
	}
    //生成位图
    public Bitmap imgageRawToBimap(byte[] datas){
        //创建BMP文件的数据缓存，包含1078字节的文件头
        byte[] b_tmp = new byte[31478];
        //将图像原始数据转换为BMP文件
        Raw2Bmp(b_tmp,datas,152,200);
        // BitmapFactory returns null if it cannot decode the buffer.
        return BitmapFactory.decodeByteArray(b_tmp, 0, b_tmp.length);
    }

}
