// Stand-in for the 91 platform SDK's internal step from one panel view to another; none (null) closes the panel.
package com.nd.commplatform.d.c;

public class bx {
}
