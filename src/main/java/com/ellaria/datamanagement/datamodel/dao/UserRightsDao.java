/*
 * Contract for reading a user's rights by user name and persisting them.
 */
package com.ellaria.datamanagement.datamodel.dao;

import com.ellaria.datamanagement.datamodel.model.UserRights;

public interface UserRightsDao {
	UserRights getUserRigths(String user);
	void persist(UserRights userRights);
}
