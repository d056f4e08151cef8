package com.eldavia.gps

/** How the service moves the mock location: a fixed point, along the route, or by joystick. */
enum class MockMode { STATIC, ROUTE, JOYSTICK }
