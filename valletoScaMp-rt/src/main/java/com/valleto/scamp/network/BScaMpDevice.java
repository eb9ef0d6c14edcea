/*
 * Models one actuator on an MP-bus network as a Baja component whose slots hold its identity,
 * status, info, settings, configuration values, binary inputs and warnings. started() links the
 * parent network's status into statusLink, and changed() copies that into status, or writes
 * DISABLED while the device is not enabled. The selected profile decides, through doUpdateFlags,
 * which run actions, config properties and binary-input slots are shown or read-only. The run,
 * address, replace and special-function handlers only work while the parent network is disabled:
 * each packs its arguments into a byte array, wraps it with a command code, answer length, mask
 * and device name in BScaMpJobParams, and hands it to the parent network's doStartCommJob.
 * isParentLegal stores the parent network in mpNetwork, which propagateName later reads to build
 * mpName.
 */
package com.valleto.scamp.network;

import com.valleto.scamp.BScaMpExtEvents;
import com.valleto.scamp.BScaMpNetwork;
import com.valleto.scamp.enums.BScaMpAddressEnum;
import com.valleto.scamp.enums.BScaMpBuiltinEnum;
import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.enums.BScaMpDevcatEnum;
import com.valleto.scamp.enums.BScaMpDevfamEnum;
import com.valleto.scamp.enums.BScaMpForcedEnum;
import com.valleto.scamp.enums.BScaMpProfileEnum;
import com.valleto.scamp.enums.BScaMpSpecialFuncEnum;
import com.valleto.scamp.enums.BScaMpStateValEnum;
import com.valleto.scamp.enums.BScaMpU5OutModeEnum;

import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BBlob;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BLink;
import javax.baja.sys.BString;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.util.Lexicon;

/**
 * Each static Property or Action below is paired with a typed getter/setter or an invoke wrapper,
 * and Baja dispatches an invoked action to the matching doXxx method further down. The int passed
 * first to newProperty/newAction is the slot's flag word, which doUpdateFlags may overwrite at run
 * time.
 */
public class BScaMpDevice 
	extends BComponent
{
							/*
							+----------------------------------------------------------------------------+
							| PROPERTIES:   STANDARD                                                     |
							+----------------------------------------------------------------------------+
							*/
							
/**
@category Slot
  
Status. Taken from the linked status of the parent network while enabled.
*/
public static final Property status    = 
	newProperty(1, BStatus.make(BStatus.STALE), null);

/**
 * Besides following statusLink while enabled, changed() overwrites this with DISABLED when enabled
 * is switched off while running.
 */
public BStatus getStatus() { return (BStatus)get(status); }

public void setStatus(BStatus v) { set(status, v, null); }

/**
@category Facets  
*/
public static final Property statusLink    = 
	newProperty(5, BStatus.make(BStatus.STALE), null);

/**
 * Fed by the link named linkStatL that started() adds from the parent's status slot; when any of
 * its bits is nonzero, changed() marks all points stale.
 */
public BStatus getStatusLink() { return (BStatus)get(statusLink); }

public void setStatusLink(BStatus v) { set(statusLink, v, null); }
							
/**
@category Facets

Enable the component.
*/
public static final Property enabled    = 
	newProperty(0, true, null);

/**
 * Switching this while the component is running makes changed() rewrite status at once, either
 * from statusLink or as DISABLED.
 */
public boolean getEnabled() { return getBoolean(enabled); }

public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

/**
@category Facets
  
Descriptive text for the cause of a fault.
*/
public static final Property faultCause    = 
	newProperty(1, "", null);

public String getFaultCause() { return getString(faultCause); }

public void setFaultCause(String v) { setString(faultCause, v, null); }

/**
@category Manifest  
*/
public static final Property points    = 
	newProperty(0, new BScaMpPoints(), null);

/**
 * changed() calls setStale on this container whenever the linked parent status carries any bit.
 */
public BScaMpPoints getPoints() { return (BScaMpPoints)get(points); }

public void setPoints(BScaMpPoints v) { set(points, v, null); }

/**
@category Data
  
Communication status.
*/
public static final Property commStatus    = 
	newProperty(3, "?", null);

public String getCommStatus() { return getString(commStatus); }

public void setCommStatus(String v) { setString(commStatus, v, null); }

/**
@category @Facets  
*/
public static final Property deviceName    = 
	newProperty(0, "Device", null);

public String getDeviceName() { return getString(deviceName); }

public void setDeviceName(String v) { setString(deviceName, v, null); }

/**
@category Facets  
*/
public static final Property description    = 
	newProperty(0, "", null);

public String getDescription() { return getString(description); }

public void setDescription(String v) { setString(description, v, null); }

/**
@category @Facets  Serial number of the actuator
     <BR><P>	format: xxxxx-xxxxx-xxx-xxx</P>
*/
public static final Property seriesNo    = 
	newProperty(1, "00000-00000-000-000", null);

public String getSeriesNo() { return getString(seriesNo); }

public void setSeriesNo(String v) { setString(seriesNo, v, null); }

/**
@category @Facets  Part of Series Number
*/
public static final Property seriesNoB5    = 
	newProperty(5, 0, null);

public int getSeriesNoB5() { return getInt(seriesNoB5); }

public void setSeriesNoB5(int v) { setInt(seriesNoB5, v, null); }

/**
@category @Facets  Part of Series Number
*/
public static final Property seriesNoB6    = 
	newProperty(5, 0, null);

public int getSeriesNoB6() { return getInt(seriesNoB6); }

public void setSeriesNoB6(int v) { setInt(seriesNoB6, v, null); }
 
/**
@category Data
  
MP-Bus Address (only available after first discovery)
*/
public static final Property mpAddress    = 
	newProperty(1, BScaMpAddressEnum.notUsed, null);

/**
 * doReplaceDevice reuses this ordinal both as the new address and as the index into
 * BScaMpCommEnum.Addrs, so the replacement device keeps the old bus address.
 */
public BScaMpAddressEnum getMpAddress() { return (BScaMpAddressEnum)get(mpAddress); }

public void setMpAddress(BScaMpAddressEnum v) { set(mpAddress, v, null); }

/**
 * Written by doSetNewAddress (only for ordinals below PP_BROADCAST) and by doReplaceDevice (copied
 * from mpAddress), always before the bus job is queued.
 */
public static final Property newMpAddress =
	newProperty(0, BScaMpAddressEnum.notUsed, null);

public BScaMpAddressEnum getNewMpAddress() { return (BScaMpAddressEnum)get(newMpAddress); }

public void setNewMpAddress(BScaMpAddressEnum v) { set(newMpAddress, v, null); }

/**
@category Data
  
MP-Bus name: network name and device name joined by "_".
*/
public static final Property mpName    = 
	newProperty(9, "", null);

/**
 * Derived value, rebuilt by propagateName on start and on every deviceName change; writing it
 * directly is overwritten on the next rebuild.
 */
public String getMpName() { return getString(mpName); }

public void setMpName(String v) { setString(mpName, v, null); }

/**
@category @Facets  
*/
public static final Property designation    = 
	newProperty(0, "", null);

public String getDesignation() { return getString(designation); }

public void setDesignation(String v) { setString(designation, v, null); }
 
/**
@category @Facets  
*/
public static final Property profile    = 
	newProperty(0, BScaMpProfileEnum.UnknownType, null);

/**
 * A change while running triggers doUpdateFlags, so the visible actions and config slots follow
 * the new profile immediately.
 */
public BScaMpProfileEnum getProfile() { return (BScaMpProfileEnum)get(profile); }

public void setProfile(BScaMpProfileEnum v) { set(profile, v, null); }
 
/**
@category Data
  
Device Category select from Enum 
*/
public static final Property devcat    = 
	newProperty(1, BScaMpDevcatEnum.None, null);

/**
 * doUpdateOpRangeFacet compares this ordinal with VALVE_LINEAR to choose millimetre or degree
 * units for configOperatingRange.
 */
public BScaMpDevcatEnum getDevcat() { return (BScaMpDevcatEnum)get(devcat); }

public void setDevcat(BScaMpDevcatEnum v) { set(devcat, v, null); }
    
/**
@category @Facets  
*/
public static final Property builtin    = 
	newProperty(1, BScaMpBuiltinEnum.NoModule, null);

public BScaMpBuiltinEnum getBuiltin() { return (BScaMpBuiltinEnum)get(builtin); }

public void setBuiltin(BScaMpBuiltinEnum v) { set(builtin, v, null); }

/**
@category Facets
  
Device Family select from Enum
*/
public static final Property devfam    = 
	newProperty(1, BScaMpDevfamEnum.None, null);

public BScaMpDevfamEnum getDevfam() { return (BScaMpDevfamEnum)get(devfam); }

public void setDevfam(BScaMpDevfamEnum v) { set(devfam, v, null); }

/**
@category @Facets  
*/
public static final Property proftype    = 
	newProperty(1, 0, null);

public int getProftype() { return getInt(proftype); }

public void setProftype(int v) { setInt(proftype, v, null); }

/**
@category @Facets  
*/
public static final Property profcat    = 
	newProperty(1, 0, null);

public int getProfcat() { return getInt(profcat); }

public void setProfcat(int v) { setInt(profcat, v, null); }
 
/**
@category Facets 
 
Key length. 
*/
public static final Property keylen    = 
	newProperty(5, 0, null);

public int getKeylen() { return getInt(keylen); }

public void setKeylen(int v) { setInt(keylen, v, null); }

/**
@category Flags
  
Binary Input AC (Supply) Voltage Status. 
*/
public static final Property isSupplyAcVoltage    = 
	newProperty(7, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getIsSupplyAcVoltage() { return (BScaMpStateValEnum)get(isSupplyAcVoltage); }

public void setIsSupplyAcVoltage(BScaMpStateValEnum v) { set(isSupplyAcVoltage, v, null); }

/**
@category Flags
  
Binary Input isNominalControlRange. 
*/
public static final Property isNominalControlRange    = 
		newProperty(7, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getIsNominalControlRange() { return (BScaMpStateValEnum)get(isNominalControlRange); }

public void setIsNominalControlRange(BScaMpStateValEnum v) { set(isNominalControlRange, v, null); }

/**
@category Flags
  
Binary Input isSelfAdaptedRange. 
*/
public static final Property isSelfAdaptedRange    = 
		newProperty(7, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getIsSelfAdaptedRange() { return (BScaMpStateValEnum)get(isSelfAdaptedRange); }

public void setIsSelfAdaptedRange(BScaMpStateValEnum v) { set(isSelfAdaptedRange, v, null); }

/**
@category Flags
  
Binary Input isForcedControl. 
*/
public static final Property isForcedControl    = 
		newProperty(7, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getIsForcedControl() { return (BScaMpStateValEnum)get(isForcedControl); }

public void setIsForcedControl(BScaMpStateValEnum v) { set(isForcedControl, v, null); }

/**
@category Flags
  
Binary Input isGearDisengaged. 
*/
public static final Property isGearDisengaged    = 
		newProperty(7, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getIsGearDisengaged() { return (BScaMpStateValEnum)get(isGearDisengaged); }

public void setIsGearDisengaged(BScaMpStateValEnum v) { set(isGearDisengaged, v, null); }

/**
@category Flags
  
Binary Input isSynchronisation. 
*/
public static final Property isSynchronisation    = 
		newProperty(7, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getIsSynchronisation() { return (BScaMpStateValEnum)get(isSynchronisation); }

public void setIsSynchronisation(BScaMpStateValEnum v) { set(isSynchronisation, v, null); }

/**
@category Flags
  
Binary Input isAdaption. 
*/
public static final Property isAdaption    = 
		newProperty(7, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getIsAdaption() { return (BScaMpStateValEnum)get(isAdaption); }

public void setIsAdaption(BScaMpStateValEnum v) { set(isAdaption, v, null); }

/**
@category Flags
  
Binary Input isTestrun. 
*/
public static final Property isTestrun    = 
		newProperty(7, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getIsTestrun() { return (BScaMpStateValEnum)get(isTestrun); }

public void setIsTestrun(BScaMpStateValEnum v) { set(isTestrun, v, null); }

/**
@category Flags
  
Binary Input isMotorAtEndStop. 
*/
public static final Property isMotorAtEndStop    = 
		newProperty(7, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getIsMotorAtEndStop() { return (BScaMpStateValEnum)get(isMotorAtEndStop); }

public void setIsMotorAtEndStop(BScaMpStateValEnum v) { set(isMotorAtEndStop, v, null); }

/**
@category Flags
  
Binary Input isStopMotor. 
*/
public static final Property isStopMotor    = 
		newProperty(7, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getIsStopMotor() { return (BScaMpStateValEnum)get(isStopMotor); }

public void setIsStopMotor(BScaMpStateValEnum v) { set(isStopMotor, v, null); }

/**
@category Flags
  
Binary Input isFireTestrun. 
*/
public static final Property isFireTestrun    = 
		newProperty(7, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getIsFireTestrun() { return (BScaMpStateValEnum)get(isFireTestrun); }

public void setIsFireTestrun(BScaMpStateValEnum v) { set(isFireTestrun, v, null); }

/**
@category Flags
  
Binary Input isDamperTest. 
*/
public static final Property isDamperTest    = 
		newProperty(7, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getIsDamperTest() { return (BScaMpStateValEnum)get(isDamperTest); }

public void setIsDamperTest(BScaMpStateValEnum v) { set(isDamperTest, v, null); }

/**
@category Flags
  
Binary Input isAmbientGreater72degC. 
*/
public static final Property isAmbientGreater72degC    = 
		newProperty(7, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getIsAmbientGreater72degC() { return (BScaMpStateValEnum)get(isAmbientGreater72degC); }

public void setIsAmbientGreater72degC(BScaMpStateValEnum v) { set(isAmbientGreater72degC, v, null); }

/**
@category Flags
  
Binary Input isInternalError. 
*/
public static final Property isInternalError    = 
		newProperty(7, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getIsInternalError() { return (BScaMpStateValEnum)get(isInternalError); }

public void setIsInternalError(BScaMpStateValEnum v) { set(isInternalError, v, null); }
 
/**
@category Info
  
Value from Firmware Version.  
*/
public static final Property infoFirmware    = 
	newProperty(1, "?.?", null);

public String getInfoFirmware() { return getString(infoFirmware); }

public void setInfoFirmware(String v) { setString(infoFirmware, v, null); }
 
/**
@category Info
  
Value of Operating Time. 
*/
public static final Property infoOperatingTime    = 
	newProperty(7, 0, BFacets.make("units", BUnit.getUnit("hour")));

public int getInfoOperatingTime() { return getInt(infoOperatingTime); }

public void setInfoOperatingTime(int v) { setInt(infoOperatingTime, v, null); }
 
/**
@category Info
  
Value of Active Time. 
*/
public static final Property infoActiveTime    = 
	newProperty(7, 0, BFacets.make("units", BUnit.getUnit("hour")));

public int getInfoActiveTime() { return getInt(infoActiveTime); }

public void setInfoActiveTime(int v) { setInt(infoActiveTime, v, null); }
 
/**
@category Info
  
Value of Utilisation. 
*/
public static final Property infoUtilisation    = 
	newProperty(7, 0.0, BFacets.make("units", BUnit.getUnit("percent")));

public double getInfoUtilisation() { return getDouble(infoUtilisation); }

public void setInfoUtilisation(double v) { setDouble(infoUtilisation, v, null); }
 
/**
@category @Facets  
*/
public static final Property settingTorqueLimit    = 
	newProperty(5, 0, BFacets.make("units", BUnit.getUnit("percent")));

public int getSettingTorqueLimit() { return getInt(settingTorqueLimit); }

public void setSettingTorqueLimit(int v) { setInt(settingTorqueLimit, v, null); }
 
/**
@category @Facets  
*/
public static final Property settingU5OutputMode    = 
	newProperty(5, BScaMpU5OutModeEnum.NotAvailable, null);

public BScaMpU5OutModeEnum getSettingU5OutputMode() { return (BScaMpU5OutModeEnum)get(settingU5OutputMode); }

public void setSettingU5OutputMode(BScaMpU5OutModeEnum v) { set(settingU5OutputMode, v, null); }

// control signal setting: indicator
public static final Property settingControlSignal    = 
		newProperty(5, "-", null);

public String getSettingControlSignal() { return getString(settingControlSignal); }

public void setSettingControlSignal(String v) { setString(settingControlSignal, v, null); }

/**
@category @Facets  
*/
public static final Property settingControlMode    = 
		newProperty(5, "-", null);

public String getSettingControlMode() { return getString(settingControlMode); }

public void setSettingControlMode(String v) { setString(settingControlMode, v, null); }

/**
@category @Facets  
*/
public static final Property settingReverseDirection    = 
		newProperty(5, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getSettingReverseDirection() { return (BScaMpStateValEnum)get(settingReverseDirection); }

public void setSettingReverseDirection(BScaMpStateValEnum v) { set(settingReverseDirection, v, null); }

/**
@category @Facets  
*/
public static final Property settingYSetpointActive    = 
		newProperty(5, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getSettingYSetpointActive() { return (BScaMpStateValEnum)get(settingYSetpointActive); }

public void setSettingYSetpointActive(BScaMpStateValEnum v) { set(settingYSetpointActive, v, null); }

/**
@category @Facets  
*/
public static final Property settingRevSwitchPosR    = 
		newProperty(5, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getSettingRevSwitchPosR() { return (BScaMpStateValEnum)get(settingRevSwitchPosR); }

public void setSettingRevSwitchPosR(BScaMpStateValEnum v) { set(settingRevSwitchPosR, v, null); }
 
/**
@category Config
  
Value of Minimum. 
*/
public static final Property configMinimum    = 
	newProperty(1, 0.0, BFacets.makeNumeric(BUnit.getUnit("percent"), 2, 0.0, 100.0));

public double getConfigMinimum() { return getDouble(configMinimum); }

public void setConfigMinimum(double v) { setDouble(configMinimum, v, null); }
 
/**
@category Config
  
Value of Intermediate. 
*/
public static final Property configIntermediate    = 
	newProperty(1, 0.0, BFacets.makeNumeric(BUnit.getUnit("percent"), 2, 0.0, 100.0));

public double getConfigIntermediate() { return getDouble(configIntermediate); }

public void setConfigIntermediate(double v) { setDouble(configIntermediate, v, null); }
 
/**
@category Config
  
Value of Maximum. 
*/
public static final Property configMaximum    = 
	newProperty(1, 0.0, BFacets.makeNumeric(BUnit.getUnit("percent"), 2, 0.0, 100.0));

public double getConfigMaximum() { return getDouble(configMaximum); }

public void setConfigMaximum(double v) { setDouble(configMaximum, v, null); }
 
/**
@category Config
  
Value of TransitTime. 
*/
public static final Property configTransitTime    = 
	newProperty(1, 0.0, BFacets.makeNumeric(BUnit.getUnit("second"), 1, 0.0, 65535.0));

public double getConfigTransitTime() { return getDouble(configTransitTime); }

public void setConfigTransitTime(double v) { setDouble(configTransitTime, v, null); }
 
// facets are set by doUpdateOpRangeFacet()
/**
@category Config
  
Value of OperatingRange. 
*/
public static final Property configOperatingRange    = 
	newProperty(1, 0.0, null);

/**
 * The unit, precision and range of this value are not fixed here; they come from devcat and
 * configUnitCrIsOne when updateOpRangeFacet runs.
 */
public double getConfigOperatingRange() { return getDouble(configOperatingRange); }

public void setConfigOperatingRange(double v) { setDouble(configOperatingRange, v, null); }
 
/**
@category Config
  
Value of SyncOpenEndStop. 
*/
public static final Property configSyncOpenEndStop    = 
	newProperty(1, false, null);

public boolean getConfigSyncOpenEndStop() { return getBoolean(configSyncOpenEndStop); }

public void setConfigSyncOpenEndStop(boolean v) { setBoolean(configSyncOpenEndStop, v, null); }

/**
@category Config
  
Configuration of Bus Watchdog. 
*/
public static final Property configBusWatchdog    = 
	newProperty(4, BScaMpForcedEnum.None, null);

public BScaMpForcedEnum getConfigBusWatchdog() { return (BScaMpForcedEnum)get(configBusWatchdog); }

public void setConfigBusWatchdog(BScaMpForcedEnum v) { set(configBusWatchdog, v, null); }

/**
@category Config
  
Configuration of events. 
*/
public static final Property configEvents    = 
	newProperty(4, new BScaMpExtEvents(), null);

public BScaMpExtEvents getConfigEvents() { return (BScaMpExtEvents)get(configEvents); }

public void setConfigEvents(BScaMpExtEvents v) { set(configEvents, v, null); }


/**
@category Config
  
Value of Vnom. 
*/
public static final Property configVnom    = 
	newProperty(1, 0.0, null);

public double getConfigVnom() { return getDouble(configVnom); }

public void setConfigVnom(double v) { setDouble(configVnom, v, null); }
 
/**
@category Config
  
Value of Vmax. 
*/
public static final Property configVmax    = 
	newProperty(1, 0.0, null);

public double getConfigVmax() { return getDouble(configVmax); }

public void setConfigVmax(double v) { setDouble(configVmax, v, null); }
 
/**
@category Config
  
Value of Vmin. 
*/
public static final Property configVmin  = 
	newProperty(1, 0.0, null);

public double getConfigVmin() { return getDouble(configVmin); }

public void setConfigVmin(double v) { setDouble(configVmin, v, null); }

/**
@category Flags
  
Actuator Warning excessive Utilisation. 
*/
public static final Property warnExcessiveUtilisation    = 
		newProperty(7, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getWarnExcessiveUtilisation() { return (BScaMpStateValEnum)get(warnExcessiveUtilisation); }

public void setWarnExcessiveUtilisation(BScaMpStateValEnum v) { set(warnExcessiveUtilisation, v, null); }

/**
@category Flags
  
Actuator Warning Range Increased. 
*/
public static final Property warnRangeIncreased    = 
		newProperty(7, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getWarnRangeIncreased() { return (BScaMpStateValEnum)get(warnRangeIncreased); }

public void setWarnRangeIncreased(BScaMpStateValEnum v) { set(warnRangeIncreased, v, null); }

/**
@category Flags
  
Actuator Warning Overload. 
*/
public static final Property warnOverload    = 
		newProperty(7, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getWarnOverload() { return (BScaMpStateValEnum)get(warnOverload); }

public void setWarnOverload(BScaMpStateValEnum v) { set(warnOverload, v, null); }

/**
@category Flags
  
Actuator Warning Super Cap. 
*/
public static final Property warnSupercap    = 
		newProperty(7, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getWarnSupercap() { return (BScaMpStateValEnum)get(warnSupercap); }

public void setWarnSupercap(BScaMpStateValEnum v) { set(warnSupercap, v, null); }

/**
@category Flags
  
Actuator Warning Security relevant Error. 
*/
public static final Property warnSecurityRelevantError    = 
		newProperty(7, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getWarnSecurityRelevantError() { return (BScaMpStateValEnum)get(warnSecurityRelevantError); }

public void setWarnSecurityRelevantError(BScaMpStateValEnum v) { set(warnSecurityRelevantError, v, null); }

/**
@category Flags
  
Actuator Damper Test Error. 
*/
public static final Property warnDamperTestError    = 
		newProperty(7, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getWarnDamperTestError() { return (BScaMpStateValEnum)get(warnDamperTestError); }

public void setWarnDamperTestError(BScaMpStateValEnum v) { set(warnDamperTestError, v, null); }

/**
@category Flags
  
Actuator Warning Duct Temperature too High. 
*/
public static final Property warnDuctTempTooHigh    = 
		newProperty(7, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getWarnDuctTempTooHigh() { return (BScaMpStateValEnum)get(warnDuctTempTooHigh); }

public void setWarnDuctTempTooHigh(BScaMpStateValEnum v) { set(warnDuctTempTooHigh, v, null); }

/**
@category Flags
  
Actuator Warning no smoke detector. 
*/
public static final Property warnNoSmokeDetector    = 
		newProperty(7, BScaMpStateValEnum.NotAvailable, null);

public BScaMpStateValEnum getWarnNoSmokeDetector() { return (BScaMpStateValEnum)get(warnNoSmokeDetector); }

public void setWarnNoSmokeDetector(BScaMpStateValEnum v) { set(warnNoSmokeDetector, v, null); }
 
/**
@category @Facets  
*/
public static final Property belimoStrAdr    = 
		newProperty(5, 0, null);

public int getBelimoStrAdr() { return getInt(belimoStrAdr); }

public void setBelimoStrAdr(int v) { setInt(belimoStrAdr, v, null); }
 
/**
@category Facets
  
Flag: operating range in whole units instead of hundredths.
*/
public static final Property configUnitCrIsOne    = 
	newProperty(5, false, null);

/**
 * When true, doUpdateOpRangeFacet gives configOperatingRange 0 decimals and a maximum of 65535;
 * when false, 2 decimals and a maximum of 655.35, which is 65535 divided by 100.
 */
public boolean getConfigUnitCrIsOne() { return getBoolean(configUnitCrIsOne); }

public void setConfigUnitCrIsOne(boolean v) { setBoolean(configUnitCrIsOne, v, null); }

/**
@category Facets
  
Flag for RotationTime != 1.0 seconds 
*/
public static final Property configUnitRtIsNotOne    = 
	newProperty(5, false, null);

public boolean getConfigUnitRtIsNotOne() { return getBoolean(configUnitRtIsNotOne); }

public void setConfigUnitRtIsNotOne(boolean v) { setBoolean(configUnitRtIsNotOne, v, null); }

/**
@category Facets
  
Flag if Property configOperatingRange is millimeter instead of degrees angular 
*/
public static final Property configMeaningCrIsMm    = 
	newProperty(5, false, null);

public boolean getConfigMeaningCrIsMm() { return getBoolean(configMeaningCrIsMm); }

public void setConfigMeaningCrIsMm(boolean v) { setBoolean(configMeaningCrIsMm, v, null); }

/**
@category Facets
  
Flag for constant speed. 
*/
public static final Property configConstantSpeed    = 
	newProperty(5, false, null);

public boolean getConfigConstantSpeed() { return getBoolean(configConstantSpeed); }

public void setConfigConstantSpeed(boolean v) { setBoolean(configConstantSpeed, v, null); }

/**
@category Hint
*/
public static final Property hint    = 
	newProperty(1, "", null);

/**
 * Written by the action handlers: strErrEnabled when the network is enabled, and "Wrong Series
 * Number" when a serial number cannot be parsed; doReplaceDevice clears it on success.
 */
public String getHint() { return getString(hint); }

public void setHint(String v) { setString(hint, v, null); }
									
/**								
@category Procedural  
*/							
public static final Action updateFlags = 
	newAction(4, null);  

/**
 * Dispatches to doUpdateFlags, which changed() also calls on a profile change and started() calls
 * on every start.
 */
public void updateFlags() { invoke(updateFlags, null, null); }
									
/**								
@category Procedural  
*/							
public static final Action runForcedControl = 
	newAction(4, BScaMpForcedEnum.None, BFacets.makeNumeric(BUnit.getUnit("percent"), 2, 0.0, 100.0));
									
/**
 * The enum ordinal of cmd becomes the single parameter byte of the forced-control bus command.
 */
public void runForcedControl(BScaMpForcedEnum cmd) { invoke(runForcedControl, cmd, null); }
	
/**								
@category Procedural  
*/							
public static final Action runSynchronisation = 
	newAction(128, null);
									
/**
 * Handled by doRunSynchronisation, which shares the adaption command code with runAdaption and
 * runTest and differs only in its parameter byte.
 */
public void runSynchronisation() { invoke(runSynchronisation, null, null); }
	
/**								
@category Procedural  
*/							
public static final Action runAdaption = 
	newAction(128, null);
									
/**
 * Handled by doRunAdaption; only refused requests leave a trace here, through the hint property
 * and the thrown exception.
 */
public void runAdaption() { invoke(runAdaption, null, null); }
	
/**								
@category Procedural  
*/							
public static final Action runTest = 
	newAction(128, null);
									
/**
 * doUpdateFlags hides this action for every profile except MPL_DAMPER.
 */
public void runTest() { invoke(runTest, null, null); }
	
/**								
@category Procedural  
*/							
public static final Action runFireTest = 
	newAction(128, null);
									
/**
 * doUpdateFlags hides this action for every profile except FIRE_SMOKE_DAMPER.
 */
public void runFireTest() { invoke(runFireTest, null, null); }
	
/**								
@category Procedural
*/							
public static final Action runDamperTest = 
	newAction(128, null);
									
/**
 * Shares the fire test-run command code with runFireTest and differs only in the parameter byte
 * sent.
 */
public void runDamperTest() { invoke(runDamperTest, null, null); }
	
/**								
@category Procedural  
*/							
public static final Action runResetMalfunction = 
	newAction(128, null);
									
/**
 * Handled by doRunResetMalfunction, which sends a fixed one-byte parameter.
 */
public void runResetMalfunction() { invoke(runResetMalfunction, null, null); }
	
/**								
@category Procedural  
*/							
public static final Action runSetRelative = 
	newAction(0, 
			BDouble.make(0.0), 
			null);
									
/**
 * The argument is a percentage; doRunSetRelative silently drops values below 0 or above 100
 * without setting a hint.
 */
public void runSetRelative(BDouble val) { invoke(runSetRelative, val, null); }
	
/**								
@category Procedural  
*/							
public static final Action replaceDevice = 
	newAction(128, 
			BString.make("00000-00000-000-000"), 
			null);
									
/**
 * The default string shows the layout doReplaceDevice checks: 19 characters with dashes at indexes
 * 5, 11 and 15.
 */
public void replaceDevice(BString strSeriesNo) { invoke(replaceDevice, strSeriesNo, null); }
	
/**								
@category Procedural  
setNewAddress
*/							
public static final Action setNewAddress = 
	newAction(4, 
			BScaMpAddressEnum.notUsed, 
			null);
									
/**
 * Ordinals below 1 or above PP_BROADCAST are ignored by doSetNewAddress without any message.
 */
public void setNewAddress(BScaMpAddressEnum iVal) { invoke(setNewAddress, iVal, null); }
	
/**								
@category Procedural  
updateStatusText
*/							
public static final Action updateStatusText = 
	newAction(4, null);
									
public void updateStatusText() { invoke(updateStatusText, null, null); }
	
/**								
@category Procedural  
*/							
public static final Action setSpecialFunc = 
	newAction(0, 
			BScaMpSpecialFuncEnum.wireOk, 
			null);
									
/**
 * doUpdateFlags shows this action only for the FIRE_SMOKE_DAMPER profile.
 */
public void setSpecialFunc(BScaMpSpecialFuncEnum iVal) { invoke(setSpecialFunc, iVal, null); }
	
/**								
@category Procedural  
*/							
public static final Action updateOpRangeFacet = 
	newAction(0, 
			null);
									
/**
 * Must be invoked after devcat or configUnitCrIsOne change, since neither change triggers the
 * facet update by itself.
 */
public void updateOpRangeFacet() { invoke(updateOpRangeFacet, null, null); }
	
									
/*
+------------------------------------------------------------------------+
|           TYPE                                                         |
+------------------------------------------------------------------------+
*/
public Type getType() { return TYPE; }
/**
 * Sys.loadType binds this class to its registered Baja type; getType returns it so the framework
 * can resolve slots and actions.
 */
public static final Type TYPE = Sys.loadType(BScaMpDevice.class);

/**
 * Language specific names
 */
Lexicon lex = Lexicon.make("valletoScaMp");
/**
 * reference to parent MpNetwork
 */
BScaMpNetwork mpNetwork = null;
/**
 * Clear Status
 */
protected Clock.Ticket clearStatus = null;
/**
 * Hint text written by every bus action when it refuses to run because the parent network is still
 * enabled.
 */
protected String strErrEnabled = "You must set MpNetwork to Enabled=false first!";
	
/**
@category Static

 * 
 * change:
 * reacts to changes of the specified property and updates status
 * 
 * 
*/
@Override
	public void changed(Property prop, Context cx) 
	{
		// The superclass call comes first so the framework's own change handling runs before the
		// status and name reactions below.
		super.changed(prop, cx);
		
		// Changes made while the component is still loading or stopped are ignored here; started()
		// calls propagateName and doUpdateFlags to catch up on those values.
		if (isRunning())
		{
			// Writes to status re-enter changed() with prop == status, which matches no branch, so
			// the status copies below cannot loop.
			if (prop == statusLink)
			{
				// Any nonzero status bit, such as fault, down or stale, marks all points stale,
				// even when the device itself is disabled.
				if (this.getStatusLink().getBits() != 0)	// any status bit set
				{
					// Points are staled before status is copied, so observers of status see point
					// values already flagged.
					this.getPoints().setStale();
				}
				
				// A disabled device keeps its DISABLED status even while the linked network status
				// keeps changing.
				if (this.getEnabled() )
				{
					this.setStatus( getStatusLink() );
				}
			}
			else if (prop == enabled) 
			{	 
				// Re-enabling takes the current statusLink value at once instead of waiting for
				// the next link update.
				if (this.getEnabled() )
					this.setStatus( getStatusLink() );
				else
					this.setStatus( BStatus.make(BStatus.DISABLED) );
			}
			else if (prop == deviceName)
			{	 
				// mpName depends on deviceName, so each rename rebuilds it.
				propagateName();
			}
			else if (prop == profile)
			{	 
				// Profile decides which actions and config slots are visible, so flags are
				// recomputed on every profile change.
				doUpdateFlags();
			}
			
		}
	}
	
/**
@category Static

Updates name and flags and links the parent's status to statusLink.
*/
@Override
	public void started() throws Exception
	{
		// Runs after the component is running, so property writes made below also fire changed().
		super.started();
		
		// mpName and slot flags are refreshed here because changed() ignored any values restored
		// before the component was running.
		this.propagateName();
		doUpdateFlags();

		// The link source is derived from this component's own navigation ord rather than from
		// mpNetwork.
		String strOrd = this.getNavOrd().toString();
		// Keeps only the slot path; for example "station:|slot:/Drivers/Net/Dev1" becomes
		// "slot:/Drivers/Net/Dev1".
		int iPos = strOrd.indexOf("slot:");
		if (iPos != -1)
			strOrd = strOrd.substring(iPos);
			
		// Dropping the last path segment turns the device path into the parent's path:
		// "slot:/Drivers/Net/Dev1" becomes "slot:/Drivers/Net".
		iPos = strOrd.lastIndexOf("/");
		if (iPos != -1)
			strOrd = strOrd.substring(0, iPos);

		BLink link;
		// Links the parent's "status" slot to this component's "statusLink" slot, so every parent
		// status change arrives through changed().
		link = new BLink(BOrd.make(strOrd), "status", "statusLink", true);
		// Any failure of add, such as the slot name linkStatL already being in use from an earlier
		// start, is ignored so startup continues.
		try 
		{
			this.add("linkStatL", link);
		}
		catch( Exception e)
		{}
	}

/**
@category Static

*/
	protected void propagateName()
	{
		// Stays empty when isParentLegal has not yet stored a network parent, which makes mpName
		// equal to the plain device name.
		String strNetworkName = "";
		if (mpNetwork != null)
			strNetworkName = mpNetwork.getMpNetworkName();
		
		// For network name "Net1" and device name "Damper" the result is "Net1_Damper"; an empty
		// network name gives just "Damper".
		if (strNetworkName.length() != 0)
			this.setMpName( strNetworkName + "_" + this.getDeviceName());
		else
			this.setMpName( this.getDeviceName());
	}

	/**
	@category Static

	calls this.propagateName()
	*/
		public void doUpdateDaliName()
		{
			this.propagateName();
		}

	public void doUpdateStatusText()
	{
	}

		/**
		 * Only a BScaMpNetwork may be the parent, which lets every action handler cast getParent()
		 * to BScaMpNetwork.
		 */
		public boolean isParentLegal(BComponent parent)
		{
			if (parent instanceof BScaMpNetwork) {
				// Side effect: the accepted parent is cached in mpNetwork, which propagateName
				// reads for the name prefix.
				mpNetwork = (BScaMpNetwork)parent;
		      return true;
			}
			return false;
		}
		
		public BIcon getIcon() 
		{
			return BIcon.make(BOrd.make("module://icons/x16/device.png"));
		}

	/**
	@category Static
	
	Activates/Deactivates features depending on Profile.
	*/
	public void doUpdateFlags()
	{
		// Walks every slot, both the static ones declared above and any added later, and rewrites
		// flags only for the name prefixes matched below.
		Slot[] slots = getSlotsArray();
		// Profile ordinal compared with the BScaMpProfileEnum constants; an ordinal matching no
		// case leaves run actions untouched by the switch, though the extra handling below still
		// applies.
		int iProfile = this.getProfile().getOrdinal();
		
		for (int i=0; i<slots.length; i++) 
		{
			/*
			 * switch flags depending on profile
			 */
			if (slots[i].isAction()) 
			{
				// Only actions named run... are handled by the profile switch; setSpecialFunc,
				// replaceDevice, setNewAddress and the update actions are not matched here.
				if (slots[i].getName().startsWith("run")) 
				{
					// Flags written later in this loop replace earlier ones for the same slot, so
					// the extra handling and the final block below override this switch.
					switch (iProfile) {
				    case BScaMpProfileEnum.MP_DAMPER :
				    case BScaMpProfileEnum.MPL_DAMPER :
				    case BScaMpProfileEnum.VAV_CONTROLLER :
				    case BScaMpProfileEnum.FIRE_SMOKE_DAMPER :
				    	// runForced and runSet are cleared to flag 0 for the damper and VAV
				    	// profiles; for FIRE_SMOKE_DAMPER the HIDDEN set here is later replaced by
				    	// flag 7 at the end of the loop.
				    	if (slots[i].getName().startsWith("runForced")) 
				    	{
				    		if (iProfile != BScaMpProfileEnum.FIRE_SMOKE_DAMPER)
				    			setFlags(slots[i], 0);
				    		else
				    			setFlags(slots[i], Flags.HIDDEN);
				    	}	
				    	else if (slots[i].getName().startsWith("runSet")) 
				    	{
				    		if (iProfile != BScaMpProfileEnum.FIRE_SMOKE_DAMPER)
				    			setFlags(slots[i], 0);
				    		else
				    			setFlags(slots[i], Flags.HIDDEN);
				    	}	
				    	else
				    	{
				    		// Other run actions get back flag word 128, the value their
				    		// declarations use; the extra handling below can still hide some of
				    		// them.
				    		setFlags(slots[i], 128);
				    	}	
				    	break;

				    // MPX_CONTROLLER shows only runSet, runForced and runAdapt, and hides
				    // synchronisation, test, fire, damper and reset.
				    case BScaMpProfileEnum.MPX_CONTROLLER :
			    		if (slots[i].getName().startsWith("runSet") ||
			    				slots[i].getName().startsWith("runForced") || 
	    						slots[i].getName().startsWith("runAdapt")) 
			    		{
			    			setFlags(slots[i], 0);
				    	}	
				    	else
				    		setFlags(slots[i], Flags.HIDDEN);
				    	break;

				    // Data-pool and unknown profiles expose no run actions at all.
				    case BScaMpProfileEnum.DATA_POOL_DEVICE :
				    case BScaMpProfileEnum.UNKNOWN_TYPE :
				    	setFlags(slots[i], Flags.HIDDEN);
				    	break;
					}

					/*
					 * Extra handling
					 */
					if (iProfile != BScaMpProfileEnum.FIRE_SMOKE_DAMPER) 
					{
						// Fire and damper test actions exist only for the fire-smoke profile and
						// are hidden for every other profile, whatever the switch set.
						if (slots[i].getName().startsWith("runFire")) 
							setFlags(slots[i], Flags.HIDDEN);
						if (slots[i].getName().startsWith("runDamper")) 
							setFlags(slots[i], Flags.HIDDEN);
					}

					// runTest stays visible only for MPL_DAMPER; for other profiles this overrides
					// the switch result.
					if (iProfile != BScaMpProfileEnum.MPL_DAMPER)
					{
						if (slots[i].getName().startsWith("runTest")) 
							setFlags(slots[i], Flags.HIDDEN);
					}	
				}
				// The special functions are for profile 4 alone.
				if (slots[i].getName().startsWith("setSpecial")) 
					setFlags(slots[i], iProfile != BScaMpProfileEnum.FIRE_SMOKE_DAMPER ? Flags.HIDDEN : 0);
			}
			
			// Property flags are set by name prefix; properties with other prefixes keep the flags
			// they already have.
			if (slots[i].isProperty()) 
		    {
				// Matches every property whose name starts with config, including configEvents,
				// configBusWatchdog and the configUnit and configMeaning flags.
				if (slots[i].getName().startsWith("config")) 
				{
				    switch (iProfile) {
				    case BScaMpProfileEnum.MPL_DAMPER :
				    case BScaMpProfileEnum.DATA_POOL_DEVICE :
				    case BScaMpProfileEnum.UNKNOWN_TYPE :
				    	// Only these three profiles get flag word 6; the other profiles leave
				    	// config flags unchanged, so an earlier value of 6 remains after switching
				    	// away from these profiles.
				    	setFlags(slots[i], 6);
				    	break;
					}
				}
		    }

			// The fire-smoke binary inputs receive flag word 7 for every other profile.
			if (iProfile != BScaMpProfileEnum.FIRE_SMOKE_DAMPER) 
			{
				if (slots[i].getName().startsWith("isFire")) 
					setFlags(slots[i], 7);
				if (slots[i].getName().startsWith("isDamper")) 
					setFlags(slots[i], 7);
				if (slots[i].getName().startsWith("isAmbient")) 
					setFlags(slots[i], 7);
				if (slots[i].getName().startsWith("isInternal")) 
					setFlags(slots[i], 7);
			}
			else
			{
				// For FIRE_SMOKE_DAMPER these two actions end with flag word 7, replacing the
				// HIDDEN the switch set earlier in the same pass.
				if (slots[i].getName().startsWith("runForced")) 
					setFlags(slots[i], 7);
				if (slots[i].getName().startsWith("runSet")) 
					setFlags(slots[i], 7);				
			}
		}

	}

	/*
	 * Sets unit and range of configOperatingRange depending on device category
	 */
	public void doUpdateOpRangeFacet()
	{
		// The slot is looked up by name because setFacets changes only this instance's facets, not
		// the static declaration's.
		Slot slot = this.getSlot("configOperatingRange");
		
		// Linear valves get millimetres; every other device category, including None, gets degrees
		// angular.
		if (this.getDevcat().getOrdinal() == BScaMpDevcatEnum.VALVE_LINEAR)
		{
			// Whole units allow 0 to 65535 with no decimals; otherwise hundredths give 0 to 655.35
			// with two decimals.
			if (this.getConfigUnitCrIsOne())
				this.setFacets(slot, BFacets.makeNumeric(BUnit.getUnit("millimeter"), 
						0, 0.0, 65535.0));
			else
				this.setFacets(slot, BFacets.makeNumeric(BUnit.getUnit("millimeter"), 
						2, 0.0, 655.35));
		}
		else
		{
			// Same two ranges as the millimetre case, with only the unit changed.
			if (this.getConfigUnitCrIsOne())
				this.setFacets(slot, BFacets.makeNumeric(BUnit.getUnit("degrees angular"), 
						0, 0.0, 65535.0));
			else
				this.setFacets(slot, BFacets.makeNumeric(BUnit.getUnit("degrees angular"), 
						2, 0.0, 655.35));
		}
	}
	/**
	@category Static
	
	@param cmd forced control command
	*/
		public void doRunForcedControl(BScaMpForcedEnum cmd) throws Exception
		{
			// The cast relies on isParentLegal, which accepts only BScaMpNetwork parents.
			BScaMpNetwork network = (BScaMpNetwork)getParent();
			// Bus actions run only in configuration mode, meaning the network's enabled property
			// is false; otherwise the hint is set and the exception reports the refusal to the
			// caller.
			if (network.getEnabled())
			{
				this.setHint(strErrEnabled);
				throw new Exception("Only available in configuration mode!");
			}
																		
			// The first entry of each BScaMpCommEnum command array is the command code, the second
			// the parameter length in bytes, the third the expected answer length.
			BScaMpJobParams jobParams = new BScaMpJobParams();
			jobParams.setMpCc( BScaMpCommEnum.MP_SET_FORCED_CONTROL[0]);

			// Writing b[0] requires the table to give at least one parameter byte; any remaining
			// bytes stay zero.
			byte[] b = new byte[BScaMpCommEnum.MP_SET_FORCED_CONTROL[1]];
			// The enum ordinal is cast straight to a byte, so it is sent unchanged for ordinals up
			// to 127.
			b[0] = (byte)(cmd.getOrdinal());
			jobParams.setMpParams( BBlob.make(b));
			
			jobParams.setMpAnslen( BScaMpCommEnum.MP_SET_FORCED_CONTROL[2]);
			// COMM_DO_ACTION marks the job as a device action, while address changes below use
			// COMM_WRITE_ADDRESSES.
			jobParams.setMask( BScaMpCommEnum.COMM_DO_ACTION);
			// The job addresses devices by component name; the trailing semicolon terminates the
			// single entry of the name list.
			jobParams.setDeviceNames( this.getName() + ";");
	
			// The job is only queued on the network here, and its outcome does not come back
			// through this method.
			network.doStartCommJob(jobParams);
	}
//////////////////////////////
	/**
	@category Static
	*/
	public void doRunSynchronisation() throws Exception
	{
		BScaMpNetwork network = (BScaMpNetwork)getParent();
		if (network.getEnabled())
		{
			this.setHint(strErrEnabled);
			throw new Exception("Only available in configuration mode!");
		}
		
		BScaMpJobParams jobParams = new BScaMpJobParams();
		jobParams.setMpCc( BScaMpCommEnum.MP_START_ADAPTION[0]);
		
		byte[] b = new byte[BScaMpCommEnum.MP_START_ADAPTION[1]];
		// Synchronisation, adaption and test all use MP_START_ADAPTION; only this first parameter
		// byte (0xAA, 0x55 or 0x61) tells them apart.
		b[0] = (byte)0xAA;
		jobParams.setMpParams( BBlob.make(b));
		
		jobParams.setMpAnslen( BScaMpCommEnum.MP_START_ADAPTION[2]);
		jobParams.setMask( BScaMpCommEnum.COMM_DO_ACTION);
		jobParams.setDeviceNames( this.getName() + ";");

		network.doStartCommJob(jobParams);
	}
//////////////////////////////
	/**
	@category Static
	*/
	public void doRunAdaption() throws Exception
	{
		BScaMpNetwork network = (BScaMpNetwork)getParent();
		if (network.getEnabled())
		{
			this.setHint(strErrEnabled);
			throw new Exception("Only available in configuration mode!");
		}

		BScaMpJobParams jobParams = new BScaMpJobParams();
		jobParams.setMpCc( BScaMpCommEnum.MP_START_ADAPTION[0]);
		
		byte[] b = new byte[BScaMpCommEnum.MP_START_ADAPTION[1]];
		// Same command and length as synchronisation, with 0x55 as the distinguishing parameter
		// byte.
		b[0] = (byte)0x55;
		jobParams.setMpParams( BBlob.make(b));
		
		jobParams.setMpAnslen( BScaMpCommEnum.MP_START_ADAPTION[2]);
		jobParams.setMask( BScaMpCommEnum.COMM_DO_ACTION);
		jobParams.setDeviceNames( this.getName() + ";");

		network.doStartCommJob(jobParams);
	}
//////////////////////////////
	/**
	@category Static
	*/
	public void doRunTest() throws Exception
	{
		BScaMpNetwork network = (BScaMpNetwork)getParent();
		if (network.getEnabled())
		{
			this.setHint(strErrEnabled);
			throw new Exception("Only available in configuration mode!");
		}

		BScaMpJobParams jobParams = new BScaMpJobParams();
		jobParams.setMpCc( BScaMpCommEnum.MP_START_ADAPTION[0]);
		
		byte[] b = new byte[BScaMpCommEnum.MP_START_ADAPTION[1]];
		// Same command as synchronisation and adaption, with 0x61 as the distinguishing parameter
		// byte.
		b[0] = (byte)0x61;
		jobParams.setMpParams( BBlob.make(b));
		
		jobParams.setMpAnslen( BScaMpCommEnum.MP_START_ADAPTION[2]);
		jobParams.setMask( BScaMpCommEnum.COMM_DO_ACTION);
		jobParams.setDeviceNames( this.getName() + ";");

		network.doStartCommJob(jobParams);
	}
//////////////////////////////
	/**
	@category Static
	*/
	public void doRunFireTest() throws Exception
	{
		BScaMpNetwork network = (BScaMpNetwork)getParent();
		if (network.getEnabled())
		{
			this.setHint(strErrEnabled);
			throw new Exception("Only available in configuration mode!");
		}

		BScaMpJobParams jobParams = new BScaMpJobParams();
		// Fire test and damper test share MP_START_TESTRUN_FIRE and differ only in the parameter
		// byte: 0x61 here, 0x62 for the damper test.
		jobParams.setMpCc( BScaMpCommEnum.MP_START_TESTRUN_FIRE[0]);
		
		byte[] b = new byte[BScaMpCommEnum.MP_START_TESTRUN_FIRE[1]];
		// Same byte value as doRunTest, but sent with the fire test-run command code instead of
		// the adaption one.
		b[0] = (byte)0x61;
		jobParams.setMpParams( BBlob.make(b));
		
		jobParams.setMpAnslen( BScaMpCommEnum.MP_START_TESTRUN_FIRE[2]);
		jobParams.setMask( BScaMpCommEnum.COMM_DO_ACTION);
		jobParams.setDeviceNames( this.getName() + ";");

		network.doStartCommJob(jobParams);
	}
//////////////////////////////
	/**
	@category Static
	*/
public void doRunDamperTest() throws Exception
	{
		BScaMpNetwork network = (BScaMpNetwork)getParent();
		if (network.getEnabled())
		{
			this.setHint(strErrEnabled);
			throw new Exception("Only available in configuration mode!");
		}

		BScaMpJobParams jobParams = new BScaMpJobParams();
		jobParams.setMpCc( BScaMpCommEnum.MP_START_TESTRUN_FIRE[0]);
		
		byte[] b = new byte[BScaMpCommEnum.MP_START_TESTRUN_FIRE[1]];
		// 0x62 is the only difference from the fire test-run job.
		b[0] = (byte)0x62;
		jobParams.setMpParams( BBlob.make(b));
		
		jobParams.setMpAnslen( BScaMpCommEnum.MP_START_TESTRUN_FIRE[2]);
		jobParams.setMask( BScaMpCommEnum.COMM_DO_ACTION);
		jobParams.setDeviceNames( this.getName() + ";");

		network.doStartCommJob(jobParams);
	}
//////////////////////////////
	/**
	@category Static
	*/
	public void doRunResetMalfunction() throws Exception
	{
		BScaMpNetwork network = (BScaMpNetwork)getParent();
		if (network.getEnabled())
		{
			this.setHint(strErrEnabled);
			throw new Exception("Only available in configuration mode!");
		}

		BScaMpJobParams jobParams = new BScaMpJobParams();
		jobParams.setMpCc( BScaMpCommEnum.MP_RESET_MALFUNCTION_STATE[0]);
		
		byte[] b = new byte[BScaMpCommEnum.MP_RESET_MALFUNCTION_STATE[1]];
		// Reset sends a fixed parameter byte of 0xFF with its own command code.
		b[0] = (byte)0xFF;
		jobParams.setMpParams( BBlob.make(b));
		
		jobParams.setMpAnslen( BScaMpCommEnum.MP_RESET_MALFUNCTION_STATE[2]);
		jobParams.setMask( BScaMpCommEnum.COMM_DO_ACTION);
		jobParams.setDeviceNames( this.getName() + ";");

		network.doStartCommJob(jobParams);
	}
	/**
	@category Static
	
	Sets the relative position to the given value.
	
	@param val relative position: 0...100%
	*/
    
public void doRunSetRelative(BDouble val) throws Exception
	{
		BScaMpNetwork network = (BScaMpNetwork)getParent();
		if (network.getEnabled())
		{
			this.setHint(strErrEnabled);
			throw new Exception("Only available in configuration mode!");
		}

		// The value is a percentage; it is checked only after the network-mode check, so a
		// disabled network is still required for every value.
		double dVal = val.getDouble();
		// Out-of-range values return without a hint or exception, so the caller gets no sign that
		// nothing was sent.
		if ((dVal < 0) || (dVal > 100)) return;
		
		BScaMpJobParams jobParams = new BScaMpJobParams();
		jobParams.setMpCc( BScaMpCommEnum.MP_SET_RELATIVE[0]);
		
		byte[] b = new byte[BScaMpCommEnum.MP_SET_RELATIVE[1]];
		// Scaled to hundredths and truncated: 37.5 becomes 3750, 100 becomes 10000, 12.345 becomes
		// 1234.
		int iValue = (int)(dVal * 100);
		// Sent high byte first: 3750 gives b[0] = 14 and b[1] = 166, since 14 × 256 + 166 = 3750;
		// the table must give at least two bytes.
		b[0] = (byte)((iValue>>8)&0xff);
		b[1] = (byte)(iValue&0xff);
		jobParams.setMpParams( BBlob.make(b));
		
		jobParams.setMpAnslen( BScaMpCommEnum.MP_SET_RELATIVE[2]);
		jobParams.setMask( BScaMpCommEnum.COMM_DO_ACTION);
		jobParams.setDeviceNames( this.getName() + ";");

		network.doStartCommJob(jobParams);
	}

	
	/**
	@category Static
	
	Sets the MP-bus Address to n. 
	
	@param val new address
	*/
	public void doSetNewAddress(BScaMpAddressEnum val) throws Exception
	{
		BScaMpNetwork network = (BScaMpNetwork)getParent();
		if (network.getEnabled())
		{
			this.setHint(strErrEnabled);
			throw new Exception("Only available in configuration mode!");
		}
		
		// The address enum ordinal is the bus address number used to index the Addrs table below.
		int iVal = val.getOrdinal();
		// Ordinal 0 and anything below it are ignored without a hint.
		if (iVal < 1) return;
		// PP_BROADCAST itself is still sent, but the next step does not record it as newMpAddress.
		if (iVal > BScaMpAddressEnum.PP_BROADCAST) return;

		String strSeriesNo;
		int iPos;
		BScaMpJobParams jobParams;
		byte[] b;

		jobParams = new BScaMpJobParams();
		jobParams.setMpCc( BScaMpCommEnum.MP_SET_MP_ADDRESS[0]);
		b = new byte[BScaMpCommEnum.MP_SET_MP_ADDRESS[1]];
		// For "12345-67890-111-222" the parse below yields 12345, 67890 and 222; each must fit the
		// fixed positions or the catch fires.
		strSeriesNo = this.getSeriesNo();			//11111-22222-333-444

		// address 17 is not stored as new address
		if (iVal < BScaMpAddressEnum.PP_BROADCAST)
			this.setNewMpAddress( BScaMpAddressEnum.make(iVal) );

		// The sixth parameter byte carries the bus address taken from the Addrs table at this
		// ordinal, low 8 bits only, so the table must have an entry up to PP_BROADCAST.
		b[5] = (byte)(BScaMpCommEnum.Addrs[iVal]&0xff); 
			iPos = 0;
			try
			{
				// 12345 is split high byte first: b[0] = 48 and b[1] = 57, since 48 × 256 + 57 =
				// 12345; values above 65535 lose their upper bits.
				iVal = Integer.parseInt(strSeriesNo.substring(iPos, iPos + 5)); 
				b[0] = (byte)((iVal>>8)&0xff);
				b[1] = (byte)(iVal&0xff);
				iPos += 6;
	
				iVal = Integer.parseInt(strSeriesNo.substring(iPos, iPos + 5)); 
				b[2] = (byte)((iVal>>8)&0xff);
				b[3] = (byte)(iVal&0xff);
				// Skipping 10 characters moves from index 6 to index 16, so the third group at
				// indexes 12 to 14 is never read and the rest of the string from index 16 is
				// parsed.
				iPos += 10;
	
				// Only the low byte is kept: 222 stays 222, while 444 becomes 188 (444 − 256).
				iVal = Integer.parseInt(strSeriesNo.substring(iPos)); 
				b[4] = (byte)(iVal&0xff);	
			}
			catch (Exception ex)
			{
				// newMpAddress was already written above, so it keeps the requested address even
				// though no job is queued.
				this.setHint("Wrong Series Number");
				return;
			}
	    
		// The byte layout is two bytes for the first serial group, two for the second, one for the
		// last group, then the address byte.
		jobParams.setMpParams( BBlob.make(b));
		
		jobParams.setMpAnslen( BScaMpCommEnum.MP_SET_MP_ADDRESS[2]);
		// COMM_WRITE_ADDRESSES selects the address-writing path in the network job rather than a
		// plain device action.
		jobParams.setMask( BScaMpCommEnum.COMM_WRITE_ADDRESSES);
		jobParams.setDeviceNames( this.getName() + ";");

		network.doStartCommJob(jobParams);
}

	/**
	@category Static
	
	@param strVal series number of the new device
	*/
	public void doReplaceDevice(BString strVal) throws Exception
	{
		BScaMpNetwork network = (BScaMpNetwork)getParent();
		if (network.getEnabled())
		{
			this.setHint(strErrEnabled);
			throw new Exception("Only available in configuration mode!");
		}

		// The new device's serial number is checked here before any job field is set.
		String strSeriesNo = strVal.getString();
		
		/*
		 * reset before check :
		 * this is the default behaviour
		 */
		this.setHint("Wrong Series Number");
		
		// The hint is preset to the error text, so each early return below leaves it set; only a
		// full successful parse clears it.
		if (strSeriesNo.length() != 19) return;

		// Dash positions 5, 11 and 15 match the 5-5-3-3 layout; the digits themselves are checked
		// only by parseInt below.
		if (strSeriesNo.charAt( 5) != '-') return;
		if (strSeriesNo.charAt(11) != '-') return;
		if (strSeriesNo.charAt(15) != '-') return;
		
		BScaMpJobParams jobParams;
		byte[] b;

		jobParams = new BScaMpJobParams();
		jobParams.setMpCc( BScaMpCommEnum.MP_SET_MP_ADDRESS[0]);
		b = new byte[BScaMpCommEnum.MP_SET_MP_ADDRESS[1]];

		// The current address is kept, so the replacement device takes over the old one's bus
		// address.
		int iVal = this.getMpAddress().getOrdinal();
		// newMpAddress is written before the serial number is parsed and stays set even if parsing
		// fails.
		this.setNewMpAddress( BScaMpAddressEnum.make(iVal) );
		// Same address byte position and Addrs lookup as in doSetNewAddress, but indexed by the
		// existing mpAddress ordinal.
		b[5] = (byte)(BScaMpCommEnum.Addrs[iVal]&0xff); 

		int iPos = 0;
		//-----------------------------------------------------------------------------------------------
														//11111-22222-333-444
		try 
		{
			// Same packing as doSetNewAddress: groups at indexes 0 and 6 become two bytes each,
			// high byte first.
			iVal = Integer.parseInt(strSeriesNo.substring(iPos, iPos + 5));
			b[0] = (byte)((iVal>>8)&0xff);
			b[1] = (byte)(iVal&0xff);
			iPos += 6;

			iVal = Integer.parseInt(strSeriesNo.substring(iPos, iPos + 5)); 
			b[2] = (byte)((iVal>>8)&0xff);
			b[3] = (byte)(iVal&0xff);
			iPos += 10;

			// From index 16 to the end, truncated to its low byte; the group at indexes 12 to 14
			// is not read.
			iVal = Integer.parseInt(strSeriesNo.substring(iPos)); 
			b[4] = (byte)(iVal&0xff);	
		}
		catch (Exception ex)
		{
			// Leaves the "Wrong Series Number" hint set earlier in place and queues nothing.
			return;
		}
    	//-----------------------------------------------------------------------------------------------
    	this.setHint("");
		
		jobParams.setMpParams( BBlob.make(b));
		
		jobParams.setMpAnslen( BScaMpCommEnum.MP_SET_MP_ADDRESS[2]);
		jobParams.setMask( BScaMpCommEnum.COMM_WRITE_ADDRESSES);	//set MpAddress
		jobParams.setDeviceNames( this.getName() + ";");
		// The serial number travels with the job, unlike in doSetNewAddress, so the network has
		// the new serial when the answer arrives.
		jobParams.setMpSeriesNo( strSeriesNo);		//to be ready for feedback

		network.doStartCommJob(jobParams);
	}
	
	/**
	@category Static
	
	@param eVal special function
	*/
	public void doSetSpecialFunc(BScaMpSpecialFuncEnum eVal) throws Exception
	{
		BScaMpNetwork network = (BScaMpNetwork)getParent();
		if (network.getEnabled())
		{
			this.setHint(strErrEnabled);
			throw new Exception("Only available in configuration mode!");
		}

		BScaMpJobParams jobParams = new BScaMpJobParams();
		jobParams.setMpCc( BScaMpCommEnum.MP_SET_SPEC_FUNC[0]);
		
		byte[] b = new byte[BScaMpCommEnum.MP_SET_SPEC_FUNC[1]];
		// The ordinal is masked to its low 8 bits, so ordinals above 255 wrap; the first special
		// function in the enum is the action's default.
		b[0] = (byte)(eVal.getOrdinal() & 0xff);
		jobParams.setMpParams( BBlob.make(b));
		
		jobParams.setMpAnslen( BScaMpCommEnum.MP_SET_SPEC_FUNC[2]);
		jobParams.setMask( BScaMpCommEnum.COMM_DO_ACTION);
		jobParams.setDeviceNames( this.getName() + ";");

		network.doStartCommJob(jobParams);
	}
	
}
