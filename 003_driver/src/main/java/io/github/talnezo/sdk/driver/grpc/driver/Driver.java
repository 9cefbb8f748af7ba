package io.github.talnezo.sdk.driver.grpc.driver;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

import io.github.talnezo.sdk.driver.grpc.api.Api;

public final class Driver {
    private static Descriptors.FileDescriptor descriptor;
    static final Descriptors.Descriptor internal_static_driver_UpdateRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_driver_UpdateRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_driver_Response_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_driver_Response_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_driver_HealthCheckRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_driver_HealthCheckRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_driver_HealthCheckResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_driver_HealthCheckResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_driver_Error_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_driver_Error_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_driver_Request_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_driver_Request_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_driver_SchemaRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_driver_SchemaRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_driver_SchemaResult_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_driver_SchemaResult_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_driver_StartRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_driver_StartRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_driver_StartResult_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_driver_StartResult_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_driver_RunRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_driver_RunRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_driver_RunResult_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_driver_RunResult_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_driver_BatchRunRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_driver_BatchRunRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_driver_BatchRunResult_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_driver_BatchRunResult_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_driver_Debug_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_driver_Debug_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_driver_HttpProxyRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_driver_HttpProxyRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_driver_HttpProxyResult_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_driver_HttpProxyResult_fieldAccessorTable;

    private Driver() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite)registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] descriptorData = new String[]{"\n\fdriver.proto\u0012\u0006driver\u001a\tapi.proto\")\n\rUpdateRequest\u0012\n\n\u0002id\u0018\u0001 \u0001(\t\u0012\f\n\u0004data\u0018\u0002 \u0001(\f\"V\n\bResponse\u0012\u000e\n\u0006status\u0018\u0001 \u0001(\b\u0012\f\n\u0004code\u0018\u0002 \u0001(\u0005\u0012\f\n\u0004info\u0018\u0003 \u0001(\t\u0012\u000e\n\u0006detail\u0018\u0004 \u0001(\t\u0012\u000e\n\u0006result\u0018\u0005 \u0001(\f\"%\n\u0012HealthCheckRequest\u0012\u000f\n\u0007service\u0018\u0001 \u0001(\t\"À\u0001\n\u0013HealthCheckResponse\u00129\n\u0006status\u0018\u0001 \u0001(\u000e2).driver.HealthCheckResponse.ServingStatus\u0012\u001d\n\u0006errors\u0018\u0002 \u0003(\u000b2\r.driver.Error\"O\n\rServingStatus\u0012\u000b\n\u0007UNKNOWN\u0010\u0000\u0012\u000b\n\u0007SERVING\u0010\u0001\u0012\u000f\n\u000bNOT_SERVING\u0010\u0002\u0012\u0013\n\u000fSERVICE_UNKNOWN\u0010\u0003\"\u009c\u0001\n\u0005Error\u0012%\n\u0004code\u0018\u0001 \u0001(\u000e2\u0017.driver.Error.ErrorCode\u0012\u000f\n\u0007message\u0018\u0002 \u0001(\t\"[\n\tErrorCode\u0012\n\n\u0006Schema\u0010\u0000\u0012\t\n\u0005Start\u0010\u0001\u0012\u0007\n\u0003Run\u0010\u0002\u0012\t\n\u0005Write\u0010\u0003\u0012\f\n\bBatchRun\u0010\u0004\u0012\t\n\u0005Debug\u0010\u0005\u0012\n\n\u0006Health\u0010\u0006\"(\n\u0007Request\u0012\u000f\n\u0007project\u0018\u0001 \u0001(\t\u0012\f\n\u0004data\u0018\u0004 \u0001(\f\" \n\rSchemaRequest\u0012\u000f\n\u0007request\u0018\u0001 \u0001(\t\"0\n\fSchemaResult\u0012\u000f\n\u0007request\u0018\u0001 \u0001(\t\u0012\u000f\n\u0007message\u0018\u0002 \u0001(\f\"/\n\fStartRequest\u0012\u000f\n\u0007request\u0018\u0001 \u0001(\t\u0012\u000e\n\u0006config\u0018\u0002 \u0001(\f\"/\n\u000bStartResult\u0012\u000f\n\u0007request\u0018\u0001 \u0001(\t\u0012\u000f\n\u0007message\u0018\u0002 \u0001(\f\"]\n\nRunRequest\u0012\u000f\n\u0007request\u0018\u0001 \u0001(\t\u0012\u000f\n\u0007tableId\u0018\u0002 \u0001(\t\u0012\n\n\u0002id\u0018\u0003 \u0001(\t\u0012\u0010\n\bserialNo\u0018\u0004 \u0001(\t\u0012\u000f\n\u0007command\u0018\u0005 \u0001(\f\"-\n\tRunResult\u0012\u000f\n\u0007request\u0018\u0001 \u0001(\t\u0012\u000f\n\u0007message\u0018\u0002 \u0001(\f\"b\n\u000fBatchRunRequest\u0012\u000f\n\u0007request\u0018\u0001 \u0001(\t\u0012\u000f\n\u0007tableId\u0018\u0002 \u0001(\t\u0012\n\n\u0002id\u0018\u0003 \u0003(\t\u0012\u0010\n\bserialNo\u0018\u0004 \u0001(\t\u0012\u000f\n\u0007command\u0018\u0005 \u0001(\f\"2\n\u000eBatchRunResult\u0012\u000f\n\u0007request\u0018\u0001 \u0001(\t\u0012\u000f\n\u0007message\u0018\u0002 \u0001(\f\"&\n\u0005Debug\u0012\u000f\n\u0007request\u0018\u0001 \u0001(\t\u0012\f\n\u0004data\u0018\u0002 \u0001(\f\"P\n\u0010HttpProxyRequest\u0012\u000f\n\u0007request\u0018\u0001 \u0001(\t\u0012\f\n\u0004type\u0018\u0002 \u0001(\t\u0012\u000f\n\u0007headers\u0018\u0003 \u0001(\f\u0012\f\n\u0004data\u0018\u0004 \u0001(\f\"0\n\u000fHttpProxyResult\u0012\u000f\n\u0007request\u0018\u0001 \u0001(\t\u0012\f\n\u0004data\u0018\u0002 \u0001(\f2¡\u0006\n\rDriverService\u0012H\n\u000bHealthCheck\u0012\u001a.driver.HealthCheckRequest\u001a\u001b.driver.HealthCheckResponse\"\u0000\u0012,\n\u0005Event\u0012\u000f.driver.Request\u001a\u0010.driver.Response\"\u0000\u00121\n\nCommandLog\u0012\u000f.driver.Request\u001a\u0010.driver.Response\"\u0000\u00126\n\u000fUpdateTableData\u0012\u000f.driver.Request\u001a\u0010.driver.Response\"\u0000\u0012A\n\fSchemaStream\u0012\u0014.driver.SchemaResult\u001a\u0015.driver.SchemaRequest\"\u0000(\u00010\u0001\u0012>\n\u000bStartStream\u0012\u0013.driver.StartResult\u001a\u0014.driver.StartRequest\"\u0000(\u00010\u0001\u00128\n\tRunStream\u0012\u0011.driver.RunResult\u001a\u0012.driver.RunRequest\"\u0000(\u00010\u0001\u0012=\n\u000eWriteTagStream\u0012\u0011.driver.RunResult\u001a\u0012.driver.RunRequest\"\u0000(\u00010\u0001\u0012G\n\u000eBatchRunStream\u0012\u0016.driver.BatchRunResult\u001a\u0017.driver.BatchRunRequest\"\u0000(\u00010\u0001\u00121\n\u000bDebugStream\u0012\r.driver.Debug\u001a\r.driver.Debug\"\u0000(\u00010\u0001\u0012J\n\u000fHttpProxyStream\u0012\u0017.driver.HttpProxyResult\u001a\u0018.driver.HttpProxyRequest\"\u0000(\u00010\u0001\u00123\n\fBatchCommand\u0012\u0012.api.CreateRequest\u001a\r.api.Response\"\u0000\u00124\n\rChangeCommand\u0012\u0012.api.UpdateRequest\u001a\r.api.Response\"\u0000BB\n'io.github.airiot.sdk.driver.grpc.driverP\u0001Z\u000f./driver;driver\u0088\u0001\u0000\u00a0\u0001\u0001b\u0006proto3"};
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{Api.getDescriptor()});
        internal_static_driver_UpdateRequest_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_driver_UpdateRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_driver_UpdateRequest_descriptor, new String[]{"Id", "Data"});
        internal_static_driver_Response_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_driver_Response_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_driver_Response_descriptor, new String[]{"Status", "Code", "Info", "Detail", "Result"});
        internal_static_driver_HealthCheckRequest_descriptor = getDescriptor().getMessageTypes().get(2);
        internal_static_driver_HealthCheckRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_driver_HealthCheckRequest_descriptor, new String[]{"Service"});
        internal_static_driver_HealthCheckResponse_descriptor = getDescriptor().getMessageTypes().get(3);
        internal_static_driver_HealthCheckResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_driver_HealthCheckResponse_descriptor, new String[]{"Status", "Errors"});
        internal_static_driver_Error_descriptor = getDescriptor().getMessageTypes().get(4);
        internal_static_driver_Error_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_driver_Error_descriptor, new String[]{"Code", "Message"});
        internal_static_driver_Request_descriptor = getDescriptor().getMessageTypes().get(5);
        internal_static_driver_Request_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_driver_Request_descriptor, new String[]{"Project", "Data"});
        internal_static_driver_SchemaRequest_descriptor = getDescriptor().getMessageTypes().get(6);
        internal_static_driver_SchemaRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_driver_SchemaRequest_descriptor, new String[]{"Request"});
        internal_static_driver_SchemaResult_descriptor = getDescriptor().getMessageTypes().get(7);
        internal_static_driver_SchemaResult_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_driver_SchemaResult_descriptor, new String[]{"Request", "Message"});
        internal_static_driver_StartRequest_descriptor = getDescriptor().getMessageTypes().get(8);
        internal_static_driver_StartRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_driver_StartRequest_descriptor, new String[]{"Request", "Config"});
        internal_static_driver_StartResult_descriptor = getDescriptor().getMessageTypes().get(9);
        internal_static_driver_StartResult_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_driver_StartResult_descriptor, new String[]{"Request", "Message"});
        internal_static_driver_RunRequest_descriptor = getDescriptor().getMessageTypes().get(10);
        internal_static_driver_RunRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_driver_RunRequest_descriptor, new String[]{"Request", "TableId", "Id", "SerialNo", "Command"});
        internal_static_driver_RunResult_descriptor = getDescriptor().getMessageTypes().get(11);
        internal_static_driver_RunResult_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_driver_RunResult_descriptor, new String[]{"Request", "Message"});
        internal_static_driver_BatchRunRequest_descriptor = getDescriptor().getMessageTypes().get(12);
        internal_static_driver_BatchRunRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_driver_BatchRunRequest_descriptor, new String[]{"Request", "TableId", "Id", "SerialNo", "Command"});
        internal_static_driver_BatchRunResult_descriptor = getDescriptor().getMessageTypes().get(13);
        internal_static_driver_BatchRunResult_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_driver_BatchRunResult_descriptor, new String[]{"Request", "Message"});
        internal_static_driver_Debug_descriptor = getDescriptor().getMessageTypes().get(14);
        internal_static_driver_Debug_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_driver_Debug_descriptor, new String[]{"Request", "Data"});
        internal_static_driver_HttpProxyRequest_descriptor = getDescriptor().getMessageTypes().get(15);
        internal_static_driver_HttpProxyRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_driver_HttpProxyRequest_descriptor, new String[]{"Request", "Type", "Headers", "Data"});
        internal_static_driver_HttpProxyResult_descriptor = getDescriptor().getMessageTypes().get(16);
        internal_static_driver_HttpProxyResult_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_driver_HttpProxyResult_descriptor, new String[]{"Request", "Data"});
        Api.getDescriptor();
    }
}
