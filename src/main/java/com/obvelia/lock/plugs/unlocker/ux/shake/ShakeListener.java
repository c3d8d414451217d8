/*
 * Turns accelerometer readings into shake callbacks with three flags. onResume registers the first
 * accelerometer at UI rate and stamps the start time, and onPause unregisters it. For the first 20
 * seconds after onResume, each event goes to a quick detector that fires flag 2 after two fast
 * moves; after that, a slower detector needs four moves past a higher threshold. Both detectors
 * compare against the previous event's axes, which are updated only after they run. Each event
 * also feeds its x reading into a five-slot sample buffer, reporting flag 0 when x is within 10 of
 * the average and flag 1 otherwise.
 */
package com.obvelia.lock.plugs.unlocker.ux.shake;

import android.content.ContentResolver;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public class ShakeListener implements SensorEventListener {
	private int range = 5;// 根据采样时间设计采样点个数
	private int mrange = 10;//振幅范围，即上下差值,超出范围为拉功能
	/**
	 * Buffer of recent x readings. Slots not yet written stay 0 and still count in the sum.
	 */
	private int[] num = new int[range];
	/**
	 * s_count is the next slot to write. len is how many samples the average divides by, capped at
	 * range.
	 */
	private int s_count;
	private int len;
	private int average;
	private long startTime = 0;

	public interface OnShakeListener {
		void onShake(int x, int y, int flag);// 0:晃动 1:拉动 2：高速晃动
	}

	// 抖动判断实用的变量
	private static float[] SHAKE_SPEED_BOTTOM = { 300.0f, 600.0f };// 为1秒钟晃动速度
	private static float[] SHAKE_SPEED_TOP = { 1000.0f, 5000.0f };// 为1秒钟晃动速度
	/**
	 * Milliseconds. Both detectors skip events closer than this to the last processed one.
	 */
	private static float EVENT_DELAY = 100.0f;// 每次晃动判断的间隔
	private static int SHAKE_COUNT_HIGH = 2;// 晃动次数
	private static int SHAKE_COUNT_LOW = 4;// 晃动次数
	/**
	 * Index into the speed tables. At 1 the slow detector needs 600, while the quick one always
	 * uses the first bottom value, 300.
	 */
	private int mMoveMode = 1;
	private float mLastX;// 上一次晃动的三轴物理量
	private float mLastY; // 上一次晃动的三轴物理量
	private float mLastZ; // 上一次晃动的三轴物理量
	private int mShakeCount;// 晃动次数
	private long mLastForce; // 上一次有效晃动的时间
	/**
	 * Starts at 0, so the first processed event divides by a very large interval and its speed is
	 * near zero.
	 */
	private long mPreTime; // 上一次记录时间

	private SensorManager mSensorManager;// 系统方向感应管理器
	private OnShakeListener mListener;// 抖动事件
	private Context mContext;
	private ContentResolver resolver;

	public ShakeListener(Context c) {
		mContext = c;
		mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		resolver = c.getContentResolver();
	}

	// 重置所有控制判断变量
	public void setShakeInit() {

		// Only the previous axes are cleared. Counters, times and the sample buffer keep their
		// values across pause and resume.
		mLastX = 0.0f;
		mLastY = 0.0f;
		mLastZ = 0.0f;
	}

	public void setOnShakeListener(OnShakeListener listener) {
		mListener = listener;
	}

	// 注册加速度传感器并记录开始时间
	public void onResume() {
		List<Sensor> myAccelerometers = mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		// With no accelerometer, nothing is registered and startTime stays as it was.
		if (myAccelerometers.size() >= 1) {
			mSensorManager.registerListener(this, myAccelerometers.get(0), SensorManager.SENSOR_DELAY_UI);
			setShakeInit();
			startTime = System.currentTimeMillis();
		}
	}

	// 注销传感器
	public void onPause() {
		mSensorManager.unregisterListener(this);
		// With startTime 0, any later event goes to the slow detector, since the elapsed time is
		// far past 20 seconds.
		startTime = 0;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	// 当感应器发生改变的时候触发这个消息
	@Override
	public void onSensorChanged(SensorEvent event) {
		// The detector runs before mLastX, mLastY and mLastZ are overwritten, so its speed
		// compares this event with the one before.
		if (checkRockHnadle())
			rockHandleHigh(event);// 快性开敏感服务
		else
			rockHandleLow(event);// 慢性开敏感服务

		int x = (int) event.values[0];//x轴加速度
		mLastX = event.values[0];
		mLastY = event.values[1];
		mLastZ = event.values[2];
		int sum = 0;
		if (s_count < range) {//采样
			num[s_count] = x;
			s_count++;
		} else {
			// When the buffer is full, this event is not stored. The counter wraps, and the next
			// event writes slot 0, overwriting the oldest round.
			s_count = 0;//将采样点清零，进行新一轮采样
		}

		if (len < range) {//对取得的点进行计数
			len++;
		}

		for (int i : num) {//采样值求和
			sum += i;
		}

		// Integer division. With samples 2, 3 and 4 and len 3, the average is 3: a reading of 4 is
		// within 10 and gives flag 0, while 20 gives flag 1. len is at least 1 here, so this never
		// divides by zero.
		average = sum / len;//计算平均值
		// 误差值判断，范围内为晃动，否则为拉
		if (((x - average) <= mrange) && ((average - x) <= mrange)) {
			// 晃动
			if (mListener != null)
				mListener.onShake((int) mLastX, (int) mLastY, 0);// shake
		} else {
			// 拉
			if (mListener != null)
				mListener.onShake((int) mLastX, (int) mLastY, 1);// pull
		}
	}


	/***
	 * 开始监听后20秒内使用高灵敏度判断
	 * @return
	 */
	private boolean checkRockHnadle() {
		long currentSysTime = System.currentTimeMillis();
		long diffTime = currentSysTime - this.startTime;
		// Counts whole 20-second periods elapsed. A result of 0 means under 20 s, so 19999 ms
		// still selects the quick detector and 20000 ms does not.
		if (diffTime / (1000l * 20l * 1l) < 1l)
			return true;
		else
			return false;
	}

	// 快性开敏感服务
	private void rockHandleHigh(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			long currentSensorTime = System.currentTimeMillis();
			// If the clock moved backwards, the reference time is pulled back so the interval is
			// not negative.
			if (currentSensorTime < mPreTime) {
				mPreTime = currentSensorTime;
			}
			// mLastForce is set only on a qualifying move, so a gap of over 300 ms between
			// qualifying moves restarts the count.
			if (currentSensorTime - mLastForce > 300) // 如果间隔时间大于300，则重新计数晃动
			{
				mShakeCount = 0;
			}
			// 两次取样间隔超过EVENT_DELAY才处理
			if ((currentSensorTime - mPreTime) > EVENT_DELAY) {
				long diffTime = (currentSensorTime - mPreTime);
				float x = event.values[0];
				float y = event.values[1];
				float z = event.values[2];
				// Change of the axis sum per millisecond, scaled by 10000. A change of 6 over 150
				// ms gives 6 / 150 * 10000 = 400: enough for the quick threshold of 300, but not
				// the slow one of 600.
				float speed = Math.abs(x + y + z - mLastX - mLastY - mLastZ) / diffTime * 10000;

				// 晃动速度达到下限才计数
				float STB = SHAKE_SPEED_BOTTOM[0];
				float STT = SHAKE_SPEED_TOP[mMoveMode];
				if (speed >= STB)
				{
					mShakeCount++;
					// 满足次数时
					if (mShakeCount >= SHAKE_COUNT_HIGH) {
						mShakeCount = 0;
						if (mListener != null) {
							mListener.onShake((int) x, (int) y, 2);// high
																	// shake
						}
					}
					mLastForce = currentSensorTime;
				} else {
					mShakeCount = 0;
				}
				// mPreTime advances only when an event is processed, so the next interval is
				// measured from here.
				mPreTime = currentSensorTime;
			}
		}
	}

	// 慢性开敏感服务
	private void rockHandleLow(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			long currentSensorTime = System.currentTimeMillis();
			if (currentSensorTime < mPreTime) {
				mPreTime = currentSensorTime;
			}
			if (currentSensorTime - mLastForce > 300) // 如果间隔时间大于300，则重新计数晃动
			{
				mShakeCount = 0;
			}
			// 两次取样间隔超过EVENT_DELAY才处理
			if ((currentSensorTime - mPreTime) > EVENT_DELAY) {
				long diffTime = (currentSensorTime - mPreTime);
				float x = event.values[0];
				float y = event.values[1];
				float z = event.values[2];
				float speed = Math.abs(x + y + z - mLastX - mLastY - mLastZ) / diffTime * 10000;

				// 晃动速度达到下限才计数
				float STB = SHAKE_SPEED_BOTTOM[mMoveMode];
				float STT = SHAKE_SPEED_TOP[mMoveMode];
				if (speed >= STB) {
					mShakeCount++;
					// 满足次数时
					if (mShakeCount >= SHAKE_COUNT_LOW)
					{
						mShakeCount = 0;
						if (mListener != null) {
							mListener.onShake((int) x, (int) y, 2);// high
																	// shake
						}
					}
					mLastForce = currentSensorTime;
				} else {
					mShakeCount = 0;
				}
				mPreTime = currentSensorTime;
			}
		}
	}
}
