/*
 * Declares IFlowProcess, an empty class with no members.
 */
package com.ellerix.datacenter.service.flow.p2c;

public class IFlowProcess {

}
