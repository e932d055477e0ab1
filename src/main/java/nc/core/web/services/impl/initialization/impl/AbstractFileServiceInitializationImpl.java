/*
 * Base for creating file-service folders during initialization. saveFolder asks getFolder for a
 * folder with the given parent and name, and creates it through the folder client only when
 * getFolder returns null. It then grants each given role the access right on the resulting folder
 * UUID, resolving roles through the cached getRole. getFolder turns a FILE_FOLDER_NOT_FOUND error
 * into null, so absence drives creation, and any other failure propagates.
 */
package nc.core.web.services.impl.initialization.impl;

import java.util.UUID;
import java.util.stream.Stream;

import nc.core.fileService.util.domain.FolderDetails;
import nc.core.fileService.util.domain.RepositoryDetails;
import nc.core.fileService.util.enums.FileMessageCodes;
import nc.core.fileService.util.services.feign.FilePermissionFeignService;
import nc.core.fileService.util.services.feign.FolderFeignService;
import nc.core.fileService.util.services.feign.RepositoryFeignService;
import nc.core.fileService.util.utils.FolderDetailsUtils;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.util.enums.basic.BasicRole;
import nc.core.util.exceptions.GeneralException;
import nc.core.util.utils.permission.PermissionDetailsUtils;
import nc.core.web.services.impl.initialization.BaseAbstractInitialization;
import nc.core.web.services.impl.initialization.Initialization;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractFileServiceInitializationImpl extends BaseAbstractInitialization implements Initialization {

	@Autowired
	private FolderFeignService folderFeignService;

	@Autowired
	private FilePermissionFeignService filePermissionService;

	@Autowired
	private RepositoryFeignService repositoryFeignService;

	/**
	 * Defaults the access right to EDIT. If no roles are passed, the folder is still ensured but
	 * no permissions are saved.
	 */
	protected FolderDetails saveFolder(UUID parentFolderUuid, String name, BasicRole... roles) {
		return saveFolder(parentFolderUuid, name, AccessRightEnum.EDIT, roles);
	}

	protected FolderDetails saveFolder(UUID parentFolderUuid, String name, AccessRightEnum accessRightEnum,
			BasicRole... roles) {
		RepositoryDetails repositoryDetails = getFolder(parentFolderUuid, name);
		UUID repositoryUuid;
		if (repositoryDetails == null) {
			FolderDetails folderDetails = FolderDetailsUtils.newFolderDetails(null, null, name, parentFolderUuid);
			folderDetails = folderFeignService.save(folderDetails, false);
			repositoryUuid = folderDetails.getUuid();
		} else {
			repositoryUuid = repositoryDetails.getUuid();
		}
		// Saves one permission per role, even when the folder already existed. A role that cannot
		// be found throws from getRole after the folder has been created, and roles earlier in the
		// array keep their permissions.
		Stream.of(roles).forEach(role -> filePermissionService.save(
				PermissionDetailsUtils.newPermissionDetails(getRole(role).getUuid(), accessRightEnum, repositoryUuid)));
		// Returns a newly built FolderDetails carrying the UUID, name and parent, not the object
		// the server returned.
		return FolderDetailsUtils.newFolderDetails(repositoryUuid, null, name, parentFolderUuid);
	}

	private RepositoryDetails getFolder(UUID parentFolderUuid, String folderName) {
		try {
			return repositoryFeignService.get(parentFolderUuid, folderName, false);
		} catch (GeneralException e) {
			// Only this code means "absent"; any other GeneralException is rethrown unchanged.
			if (e.getMsgCode().equals(FileMessageCodes.FILE_FOLDER_NOT_FOUND)) {
				return null;
			} else {
				throw e;
			}
		}
	}

}
