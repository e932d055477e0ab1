package nc.core.web.services.impl.initialization.impl;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import nc.core.credentialsIdp.util.domain.passwordChange.PasswordChange;
import nc.core.credentialsIdp.util.services.UserService;
import nc.core.systemutil.base.page.PagedListWithDetails;
import nc.core.user.util.domain.representative.BaseRepresentativeDetails;
import nc.core.user.util.domain.representative.RepresentativeList;
import nc.core.user.util.domain.user.UserDetails;
import nc.core.user.util.domain.userGroup.UserGroupDetails;
import nc.core.user.util.domain.userGroup.UserGroupFilter;
import nc.core.user.util.services.feign.UserGroupFeignService;
import nc.core.user.util.utils.domain.userGroup.UserDetailsUtils;
import nc.core.user.util.utils.domain.userGroup.UserGroupDetailsUtils;
import nc.core.util.domain.resource.UUIDDetails;
import nc.core.util.enums.IdentityProviderEnum;
import nc.core.util.enums.basic.BasicRole;
import nc.core.util.enums.basic.BasicUserGroup;
import nc.core.web.services.impl.initialization.BaseAbstractInitialization;
import nc.core.web.services.impl.initialization.Initialization;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;

/**
 * Initialize user service.
 *
 * Creates user groups, assigns roles to them and resets passwords.
 */
public abstract class AbstractUserServiceInitializationImpl extends BaseAbstractInitialization implements Initialization {

    @Autowired protected UserGroupFeignService userGroupService;
    @Autowired protected UserService userIDPService;

    /**
     * Create or update user group using user group name and description. Then assign roles to user group.
     */
    protected UserGroupDetails initUserGroup(BasicUserGroup userGroup, String userGroupDescription, BasicRole ... assignedRoles) {

        // Save or update user group
        UserGroupDetails userGroupDetails = saveOrUpdateUserGroup(userGroup.name(), userGroupDescription);

        // Assign roles to user group
        Stream.of(assignedRoles).forEach(role ->
                roleFeignService.assignRoleToActor(getRole(role).getUuid(),
                        userGroupDetails.getUuid(), true));

        // The returned details come from the save call, so they carry the UUID the service
        // assigned or kept.
        return userGroupDetails;
    }

    /**
     * Resets password.
     *
     * @param representativeList representative list
     * @param newPassword new password
     */
    protected void resetPassword(RepresentativeList representativeList, String newPassword) {
        resetPassword(representativeList.getRepresentativeDetailsList(), newPassword);
    }

    /**
     * Resets password.
     *
     * @param representativeList representative list
     * @param newPassword new password
     */
    protected void resetPassword(List<? extends BaseRepresentativeDetails> representativeList, String newPassword) {

        // Null or empty list does nothing.
        if (!CollectionUtils.isEmpty(representativeList)) {

            // Only entries with a provider identifier that use the CREDENTIALS provider are reset;
            // null entries and other providers are skipped without error.
            List<String> loginUuidList = representativeList.stream()
                    .filter(representative -> representative != null && representative.getUserIdentifierInProvider() != null
                            && representative.getIdentityProviderEnum() == IdentityProviderEnum.CREDENTIALS)
                    .map(BaseRepresentativeDetails::getUserIdentifierInProvider)
                    .collect(Collectors.toList());

            loginUuidList.forEach(loginUuidString -> {
                // A provider identifier that is not a valid UUID string throws
                // IllegalArgumentException and stops the remaining resets in the list.
                UUID loginUuid = UUID.fromString(loginUuidString);
                resetPassword(loginUuid, newPassword);
            });
        }
    }

    /**
     * Resets password.
     *
     * @param loginUuid login UUID
     * @param password new password
     */
    protected void resetPassword(UUID loginUuid, String password) {
        // Each call sends a user with a fresh random full name and no other shown details.
        UserDetails user = UserDetailsUtils.newDetails(null);
        user.setFullName(UUID.randomUUID().toString());
        // The current password arguments are null, so the change is made without checking the old
        // password.
        PasswordChange passwordChange = new PasswordChange(loginUuid,
                null, null, password, true, user, true);
        userIDPService.setPassword(passwordChange);
    }

    /**
     * Get new user group object and save them.
     *
     * @param groupName user group name
     * @param groupDescription user group description
     * @return user group
     */
    private UserGroupDetails saveOrUpdateUserGroup(String groupName, String groupDescription) {

        // Looking up the existing UUID first makes repeated runs update the same group instead of
        // creating a duplicate; null means a new group is created.
        UUID savedUserGroupUuid = getSavedUserGroupUuid(groupName);

        UserGroupDetails userGroup = UserGroupDetailsUtils.newDetails(groupName, groupDescription);
        userGroup.setUuid(savedUserGroupUuid);
        return userGroupService.save(userGroup, true);
    }

    /**
     * Gets already created user group UUID.
     * @param usersGroupName user group name
     * @return saved user group UUID
     */
    private UUID getSavedUserGroupUuid(String usersGroupName) {

        PagedListWithDetails<UserGroupDetails> userGroupList = userGroupService.list(getNewUserGroupByExactNameFilter(usersGroupName));

        // The name is compared again here, so a filter that returns near matches cannot pick the
        // wrong group; only the first of the page is searched.
        return userGroupList.getList().stream()
                .filter(userGroup -> userGroup.getName().equals(usersGroupName))
                .findFirst()
                .map(UUIDDetails::getUuid)
                .orElse(null);
    }

    /**
     * Get user group filter that matches exact user group name.
     * @return user group filter
     */
    private UserGroupFilter getNewUserGroupByExactNameFilter(String name) {
        // Only the first page of up to 10 results is fetched; with exact name matching one hit is
        // expected.
        UserGroupFilter filter = UserGroupDetailsUtils.newFilter(1, 10);
        filter.setName(name);
        filter.setExactName(true);
        return filter;
    }
}
