package net.talnero.RRSupport;

/**
 * One drill-down of a report (avReport.apDrill): the report it leads to, whether that report is
 * shown inside this one (Explode != 0) or linked, and the field it starts from.
 */
public class DrillInfo {
	public int Explode = 0;
	public int DestRptId = 0;
	public DrillDetail DD_ptr = null;
}
