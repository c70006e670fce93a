package power

import android.os.PowerManager

/** Thermal headroom with no forecast: 0 is cool, 1 is where throttling starts (API 30+). */
fun PowerManager.headroomNow(): Float = getThermalHeadroom(0)
