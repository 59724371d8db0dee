/*
 * A holder for one launch module entry: the module type, value and display strings start as "",
 * and the hospital id, id and main-page item count start as 0. Every setter returns this, so an
 * entry can be built in one chained expression, for example new
 * AppLaunchDataBean().setId(3).setModuleType(t).
 */
package com.bean;

public class AppLaunchDataBean
{
	/**
	 * These "" defaults keep the getters non-null until a setter is passed null.
	 */
	private String ModuleType="",ModuleValue="",ModuleDisplay="";
	private int  HospitalId,Id,TotalItemCountOnMainPage;

	public int getTotalItemCountOnMainPage() {
		return TotalItemCountOnMainPage;
	}

	public AppLaunchDataBean setTotalItemCountOnMainPage(int totalItemCountOnMainPage) {
		TotalItemCountOnMainPage = totalItemCountOnMainPage;
		return this;
	}

	public int getId() {
		return Id;
	}

	public AppLaunchDataBean setId(int id) {
		Id = id;
		return this;
	}

	public int getHospitalId()
	{
		return HospitalId;
	}

	public AppLaunchDataBean setHospitalId(int hospitalId)
	{
		HospitalId = hospitalId;
		return this;
	}

	public String getModuleValue()
	{
		return ModuleValue;
	}

	public AppLaunchDataBean setModuleValue(String moduleValue)
	{
		ModuleValue = moduleValue;
		return this;
	}

	public String getModuleType()
	{
		return ModuleType;
	}

	public AppLaunchDataBean setModuleType(String moduleType)
	{
		ModuleType = moduleType;
		return this;
	}

	public String getModuleDisplay()
	{
		return ModuleDisplay;
	}

	public AppLaunchDataBean setModuleDisplay(String moduleDisplay)
	{
		ModuleDisplay = moduleDisplay;
		return this;
	}
}
